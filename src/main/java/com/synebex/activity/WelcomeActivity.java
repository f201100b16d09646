/*
 * A welcome screen whose start button opens MainActivity.
 */
package com.synebex.activity;

import android.content.Intent;
import android.view.View;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 首次启动的欢迎页，进入主页
 */
@ContentView(R.layout.acty_welcome_layout)
public class WelcomeActivity extends BaseActivity {

    /**
     * Finishing here keeps Back from returning to the welcome screen.
     */
    @Event(R.id.welcome_start)
    private void onClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
