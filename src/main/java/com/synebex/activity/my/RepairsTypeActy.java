/*
 * Lets the user pick a repair type. Only the community repair option is wired, and it opens
 * ComRepairActy, while the back image closes this screen.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.home.ComRepairActy;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_repairs_type_layout)
public class RepairsTypeActy extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("报修");
    }

    @Event({R.id.community_type_tv,R.id.title_back_img})
    private void onClick(View v){
        // One intent serves both cases; only the community repair case starts it, back closes this screen.
        Intent intent = new Intent();
        switch(v.getId()){
            case R.id.title_back_img:
                intent.setClass(this,MainActivity.class);
                Log.e("----------------", "sdfsssfv");
                finish();
                break;

            // This screen is not finished here and stays on the back stack, so returning from
            // ComRepairActy comes back to it.
            case R.id.community_type_tv:
                intent.setClass(this,ComRepairActy.class);
                startActivity(intent);
                break;
        }

    }
}
