/*
 * Hosts one ComFragment in llby_content for the plate in the "plateid" extra, or 5 when the extra
 * is absent. It hands the fragment the results of requests this activity started.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Intent;
import android.os.Bundle;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 邻里帮、邻里约的列表页，按 plateid 显示对应板块
 */
@ContentView(R.layout.llby_act)
public class LLBYact extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the fragment manager restores the fragment itself, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.llby_content, ComFragment.newInstance("", "", getIntent().getIntExtra("plateid", 5))).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 列表行（报名）以本页面发起的请求，结果交给列表刷新
        if (requestCode >> 16 == 0) {
            getSupportFragmentManager().findFragmentById(R.id.llby_content).onActivityResult(requestCode, resultCode, data);
        }
    }
}
