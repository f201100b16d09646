package com.synebex.activity.lifecircle.llsj;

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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.llby_content, ComFragment.newInstance("", "", getIntent().getIntExtra("plateid", 5))).commit();
        }
    }
}
