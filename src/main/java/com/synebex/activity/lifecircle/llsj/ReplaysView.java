/*
 * Shows reply texts as child TextViews of this LinearLayout: addReplays rebuilds the children from
 * a list of strings, one right-aligned, padded, grey-backed TextView for each non-empty entry.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.utils.ComMethods;

import java.util.List;

/**
 *  动态回复动态view
 *
 */
public class ReplaysView extends LinearLayout {

    /**
     * Context kept from construction so that addReplays can create TextViews later.
     */
    private Context mContext;

    public ReplaysView(Context context) {
        this(context, null);

    }

    public ReplaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

    }

    /**
     * 添加动态  回复数据
     */
    public void addReplays(List<String> list) {
        removeAllViews();// 先移除已存在的视图

        // A null or empty list leaves the view with no children, since the old ones were already
        // removed.
        if (list != null && list.size() > 0) {



            // 动态  回复数据  设置布局参数
            LinearLayout.LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            para.setMargins(0, 0, 0, 8);// 设置margin

            for (int i = 0; i < list.size(); i++) {

                String value = list.get(i);

                // Null or empty entries are skipped, so a list of three with one empty string
                // yields two rows.
                if (value != null && value.length() > 0) {

                    TextView textView = new TextView(mContext);

                    // The entry goes through ComMethods.getUTF8ToUnicode before display, and the
                    // same para object is shared by every added row.
                    String unicodstr =ComMethods.getUTF8ToUnicode(value);
                    textView.append(unicodstr);
                    textView.setPadding(4,4,4,4);
                    textView.setGravity(Gravity.RIGHT);
                    textView.setBackgroundResource(R.color.lightgrey);
                    addView(textView, para);
                }

            }

        }


    }


}
