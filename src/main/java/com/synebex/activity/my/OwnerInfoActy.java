/*
 * Shows the owner information screen; its only handled action is the back image, which closes it,
 * and its layout is bound through the xUtils ContentView annotation.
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

@ContentView(R.layout.acty_ownerinfo_layout)
public class OwnerInfoActy extends BaseActivity{
    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("业主信息");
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
