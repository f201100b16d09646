/*
 * Shows the details of one personal repair entry: user name, community, address, phone, repair
 * type, fault description, appointment time and four images, all injected from the layout.
 * onCreate only sets the title, so the other views keep whatever the layout gives them.
 */
package com.synebex.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_personal_repair_type_info)
public class PersonalRepairTypeInfoActy extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.username_tv)
    private TextView userNameTv;
    @ViewInject(R.id.community_name_tv)
    private TextView communityNameTv;
    @ViewInject(R.id.address_tv)
    private TextView addressTv;
    @ViewInject(R.id.phone_number_tv)
    private TextView phoneNumberTv;
    @ViewInject(R.id.repair_type_name_tv)
    private TextView repairTypeNameTv;
    @ViewInject(R.id.breakdown_content_tv)
    private TextView breakdownContentTv;  // 故障描述
    @ViewInject(R.id.subscribe_name_tv)
    private TextView subscribeNameTv;   // 预约时间
    @ViewInject(R.id.repait_image01)
    private ImageView repairtImage01;
    @ViewInject(R.id.repait_image02)
    private ImageView repairtImage02;
    @ViewInject(R.id.repait_image03)
    private ImageView repairtImage03;
    @ViewInject(R.id.repait_image04)
    private ImageView repairtImage04;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("个人报修");
    }

    /**
     * The listener covers the back image, the four repair images and three views given by raw
     * resource ids. Only the back image has a case, so taps on the rest fall to the default branch
     * and do nothing.
     */
    @Event({R.id.title_back_img, 2131624328, 2131624329, 2131624331, R.id.repait_image01, R.id.repait_image02,
            R.id.repait_image03, R.id.repait_image04, 2131624245})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
