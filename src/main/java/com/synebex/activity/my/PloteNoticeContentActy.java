/*
 * Shows the community notice content screen: onCreate sets the title, and the back image finishes
 * it, returning to the screen that started it, such as the notice list.
 */
package com.synebex.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.plote_notice_content_layout)
public class PloteNoticeContentActy extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("社区公告");
    }

    @Event({R.id.title_back_img})
    private void onClick(View v){
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
