/*
 * Hosts four tabbed fragments for the user's own posts. init builds them in a fixed order and
 * gives them to FragmentTabAdapter, which shows them inside tab_content. Each tab button first
 * restyles the tab bar through the local switchTable(view id). It then calls
 * mtabAdapter.switchTable(index), where the index must match the list position: btn_llq is 0,
 * btn_lly 1, btn_llg 2 and btn_llb 3.
 */
package com.synebex.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.FragmentTabAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.fragment.my.LlbFragment;
import com.synebex.fragment.my.LlgFragment;
import com.synebex.fragment.my.LlqFragment;
import com.synebex.fragment.my.LlyFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的发布activity
 *
 */
@ContentView(R.layout.activity_my_publish)
public class MyPublishActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.tv_llq)
    private TextView tv_llq;
    @ViewInject(R.id.tv_lly)
    private TextView tv_lly;
    @ViewInject(R.id.tv_llg)
    private TextView tv_llg;
    @ViewInject(R.id.tv_llb)
    private TextView tv_llb;
    @ViewInject(R.id.im_llq)
    private ImageView im_llq;
    @ViewInject(R.id.im_lly)
    private ImageView im_lly;
    @ViewInject(R.id.im_llg)
    private ImageView im_llg;
    @ViewInject(R.id.im_llb)
    private ImageView im_llb;
    /**
     * 存放Fragment
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * FragmentTabAdapter
     */
    FragmentTabAdapter mtabAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event handler, so title_tv and the tab views are
        // non-null before init and the click handler use them.
        x.view().inject(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: the indexes passed to mtabAdapter.switchTable in onClick refer to these
        // positions.
        fragments.add(new LlqFragment());
        fragments.add(new LlyFragment());
        fragments.add(new LlgFragment());
        fragments.add(new LlbFragment());
        // The adapter must exist before the first tab click, since onClick calls it without a null
        // check.
        mtabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content);
        title_middle_tv.setVisibility(View.GONE);
        title_tv.setText("我的发布");
    }

    /**
     * Takes a button view id, not a tab index. The chosen tab gets the #ff5c32 label and a VISIBLE
     * indicator, and the other three get #333333 and INVISIBLE, which keeps their space so the bar
     * does not shift. An id not listed here changes nothing.
     */
    private void switchTable(int i) {
        switch (i) {
            case R.id.btn_llq:
                tv_llq.setTextColor(Color.parseColor("#ff5c32"));
                tv_lly.setTextColor(Color.parseColor("#333333"));
                tv_llg.setTextColor(Color.parseColor("#333333"));
                tv_llb.setTextColor(Color.parseColor("#333333"));
                im_llq.setVisibility(View.VISIBLE);
                im_lly.setVisibility(View.INVISIBLE);
                im_llg.setVisibility(View.INVISIBLE);
                im_llb.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_lly:
                tv_llq.setTextColor(Color.parseColor("#333333"));
                tv_lly.setTextColor(Color.parseColor("#ff5c32"));
                tv_llg.setTextColor(Color.parseColor("#333333"));
                tv_llb.setTextColor(Color.parseColor("#333333"));
                im_llq.setVisibility(View.INVISIBLE);
                im_lly.setVisibility(View.VISIBLE);
                im_llg.setVisibility(View.INVISIBLE);
                im_llb.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_llg:
                tv_llq.setTextColor(Color.parseColor("#333333"));
                tv_lly.setTextColor(Color.parseColor("#333333"));
                tv_llg.setTextColor(Color.parseColor("#ff5c32"));
                tv_llb.setTextColor(Color.parseColor("#333333"));
                im_llq.setVisibility(View.INVISIBLE);
                im_lly.setVisibility(View.INVISIBLE);
                im_llg.setVisibility(View.VISIBLE);
                im_llb.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_llb:
                tv_llq.setTextColor(Color.parseColor("#333333"));
                tv_lly.setTextColor(Color.parseColor("#333333"));
                tv_llg.setTextColor(Color.parseColor("#333333"));
                tv_llb.setTextColor(Color.parseColor("#ff5c32"));
                im_llq.setVisibility(View.INVISIBLE);
                im_lly.setVisibility(View.INVISIBLE);
                im_llg.setVisibility(View.INVISIBLE);
                im_llb.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Event({R.id.title_back_img
            , R.id.btn_llq
            , R.id.btn_lly
            , R.id.btn_llg
            , R.id.btn_llb})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                finish();
                break;
            // The local call restyles the bar; the adapter call swaps the fragment shown in
            // tab_content.
            case R.id.btn_llq:
                switchTable(view.getId());
                mtabAdapter.switchTable(0);
                break;

            case R.id.btn_lly:
                switchTable(view.getId());
                mtabAdapter.switchTable(1);
                break;

            case R.id.btn_llg:
                switchTable(view.getId());
                mtabAdapter.switchTable(2);
                break;

            case R.id.btn_llb:
                switchTable(view.getId());
                mtabAdapter.switchTable(3);
                break;
        }

    }
}
