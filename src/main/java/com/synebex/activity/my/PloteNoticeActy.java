/*
 * Lists community notices and opens the notice content screen when an item is tapped; the back
 * image closes the list.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.PloteNoticeAdapter;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_plote_notice_layout)
public class PloteNoticeActy extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    private PloteNoticeAdapter adapter;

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
    /**
     * Neither position nor id is put into the intent, so every item opens the same content screen
     * with no extras.
     */
    @Event(value = {R.id.plote_notice_listview}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent=new Intent(PloteNoticeActy.this,PloteNoticeContentActy.class);
        startActivity(intent);
    }
}
