/*
 * Shows a two-column picker inside one list. Each row's left cell shows a district from first, and
 * its right cell shows an area of the selected district from cur. Tapping a district looks up its
 * areas in relation, swaps cur and redraws the list. Tapping an area sends the handler a message
 * with what 2 and the area's name. mCurFisrt and cur are shared between getView and the click
 * listeners that change them.
 */
package com.synebex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeleQuYuAdapt extends BaseAdapter{

    private Context mContext;
    /**
     * Holds the districts in display order, and the same strings are the keys of relation.
     */
    private List<String> first = new ArrayList<String>();
    /**
     * Maps each district name to its areas, and the first entry of each list stands for the whole
     * district.
     */
    private HashMap<String,List<String>> relation = new HashMap<String, List<String>>();
    /**
     * Holds the areas of the selected district, which fill the right column.
     */
    private List<String> cur = null;
    private Handler mHandler;

    private String mCurFisrt;
    public SeleQuYuAdapt(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        // initFirst must run before initSecord, because initSecord keys relation by first.get(i).
        initFirst();
        initSecord();
        // Starts with the second district selected, so the right column first lists its nine
        // areas.
        mCurFisrt = first.get(1);
        cur = relation.get(mCurFisrt);
    }
    private void initFirst(){
        first.add("全南宁");
        first.add("青秀区");
        first.add("兴宁区");
        first.add("江南区");
        first.add("西乡塘区");
        first.add("邕宁区");
        first.add("良庆区");
    }
    private void initSecord(){
        List<String> Quyu = new ArrayList<String>();
        Quyu.add("全南宁");
        relation.put(first.get(0), Quyu);
        List<String> Quyu1 = new ArrayList<String>();
        Quyu1.add("全青秀");
        Quyu1.add("新竹");
        Quyu1.add("中山");
        Quyu1.add("建政");
        Quyu1.add("南湖广场");
        Quyu1.add("津头");
        Quyu1.add("长湖路");
        Quyu1.add("东盟商务");
        Quyu1.add("东葛路");
        relation.put(first.get(1), Quyu1);
        List<String> Quyu2 = new ArrayList<String>();
        Quyu2.add("全兴宁");
        Quyu2.add("明生");
        Quyu2.add("朝阳");
        Quyu2.add("东沟岭");
        Quyu2.add("三塘");
        Quyu2.add("区政府");
        Quyu2.add("望州岭");
        relation.put(first.get(2), Quyu2);
        List<String> Quyu3 = new ArrayList<String>();
        Quyu3.add("全江南区");
        Quyu3.add("五一");
        Quyu3.add("沙井");
        Quyu3.add("白沙大道");
        Quyu3.add("星光大道");
        Quyu3.add("科园大道");
        Quyu3.add("沙井大道");
        Quyu3.add("10+1商业大道");
        relation.put(first.get(3), Quyu3);
        List<String> Quyu4 = new ArrayList<String>();
        Quyu4.add("全西乡塘");
        Quyu4.add("安吉");
        Quyu4.add("北湖");
        Quyu4.add("大学东路");
        Quyu4.add("华强");
        Quyu4.add("科园大道");
        Quyu4.add("鲁班路");
        Quyu4.add("明秀路");
        Quyu4.add("新阳路");
        relation.put(first.get(4), Quyu4);
        List<String> Quyu5 = new ArrayList<String>();
        Quyu5.add("全邕宁");
        Quyu5.add("蒲庙镇");
        Quyu5.add("新江镇");
        Quyu5.add("那楼镇");
        Quyu5.add("百济乡");
        Quyu5.add("中和乡");
        relation.put(first.get(5), Quyu5);
        List<String> Quyu6 = new ArrayList<String>();
        Quyu6.add("全良庆");
        Quyu6.add("良庆镇");
        Quyu6.add("那马镇");
        Quyu6.add("大塘镇");
        Quyu6.add("南晓镇");
        Quyu6.add("那陈镇");
        Quyu6.add("五象大道");
        relation.put(first.get(6), Quyu6);
    }
    @Override
    public int getCount() {
        // The row count is the longer of the two columns. For example, 7 districts and 9 areas
        // give 9 rows, and the left cells of the last two are blank. Selecting the first district,
        // which has one area, gives 7 rows with six blank right cells.
        return first.size()>cur.size()?first.size():cur.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, because rows are filled straight from first and cur.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        // Listeners are attached only when a row view is first created, so they read the position
        // from the holder rather than capturing it.
        if(convertView == null){
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sele_quyu_adapt_listview_item,parent,false);
            holderView.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            holderView.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
            holderView.iv_split = (ImageView) convertView.findViewById(R.id.iv_split);

            holderView.tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // empty cells below the last district do nothing; the row's current position
                    // is read from the holder, since ListView reuses rows
                    int position = holderView.position;
                    if(position >= first.size()){
                        return;
                    }
                    mCurFisrt = first.get(position);
                    cur = relation.get(mCurFisrt);
                    // Redrawing moves the highlight to the new district and refills the right
                    // column.
                    notifyDataSetChanged();
                }
            });
            holderView.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // empty cells below the last area do nothing
                    int position = holderView.position;
                    if(position >= cur.size()){
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    // 2 is the what code the handler receives for a chosen area, and obj carries
                    // the area's name.
                    msg.what = 2;
                    msg.obj = cur.get(position);
                    mHandler.sendMessage(msg);
                }
            });
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        // Records which position this reused row now shows, so its listeners act on the right
        // entry.
        holderView.position = position;
        if(position < first.size()){
            holderView.tv_left.setText(first.get(position));
            // The selected district is found by name equality with mCurFisrt.
            if(first.get(position).equals(mCurFisrt)){
                holderView.tv_left.setBackgroundColor(mContext.getResources().getColor(R.color.bg_selecolor));
            }else{
                holderView.tv_left.setBackgroundColor(mContext.getResources().getColor(R.color.bg_white));
            }
        }else{
            // Blank cells reset both their text and background, because a recycled row may still
            // carry an old district and its highlight.
            holderView.tv_left.setText("");
            holderView.tv_left.setBackgroundColor(mContext.getResources().getColor(R.color.bg_white));
        }
        if(position < cur.size()){
            holderView.tv_right.setText(cur.get(position));
        }else{
            holderView.tv_right.setText("");
        }
        return convertView;
    }
    class HolderView{
        private TextView tv_left;
        private TextView tv_right;
        private ImageView iv_split;
        /**
         * Set on every getView call and read by the listeners.
         */
        private int position;
    }
}
