/*
 * Shows the personal repair screen with two list views, one for repair types and one for repair
 * items, injected from the layout by xUtils. onCreate sets the title, and the back image closes
 * the screen.
 */
package com.synebex.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.PersonalRepairAdapter;
import com.synebex.adapter.PersonalRepairItemAdapter;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_personal_repair_layout)
public class PersonalRepairActy extends BaseActivity{

    @ViewInject(R.id.title_tv)
    private TextView titleTv;  //标题
    @ViewInject(R.id.repair_type_listview)
    private ListView repairTypeListView; //报修类型
    @ViewInject(R.id.repair_type_listview_item)
    private ListView repairTypeListViewItem; //报修项目
    private PersonalRepairAdapter personalRepairAdapter;
    private PersonalRepairItemAdapter personalRepairItemAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("个人报修");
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
