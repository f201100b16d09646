/*
 * Shows the first bank-card screen: xUtils injects the layout and title view, onCreate sets the
 * title, and the click handler either closes the screen or opens NextStepAddBankCardActy and
 * closes this one.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_addbankcard_layout)
public class AddBankCardActy extends BaseActivity{
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("我的银行卡");
    }
    @Event(value = {R.id.title_back_img,R.id.next_step_tv})
    private void onClick(View view){
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.next_step_tv:
                intent.setClass(this,NextStepAddBankCardActy.class);
                startActivity(intent);
                // Finishing right after startActivity takes this screen off the back stack, so
                // going back from the next step does not return here.
                finish();
                break;
        }


    }
}
