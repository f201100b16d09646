/*
 * Property management menu: tapping the owner info entry opens OwnerInfoActy, and tapping the
 * repair entry opens RepairsTypeActy.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 我的物业(物业管理界面)
 */
@ContentView(R.layout.acty_my_tenement_layout)
public class MyTenementManagerActy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(value = {R.id.owner_info_layout, R.id.breakdown__layout})
    private void onClick(View v) {
        // The intent starts with no target; each case sets the class, and the single startActivity
        // after the switch launches it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.owner_info_layout:
                intent.setClass(this,OwnerInfoActy.class);
                break;
            case R.id.breakdown__layout:
                intent.setClass(this,RepairsTypeActy.class);
                break;
        }
        startActivity(intent);
    }
}
