/*
 * Hosts two MyActiveFragment tabs inside R.id.tab_content, switched by two buttons. initViews
 * builds the fragment list and hands it to FragmentTabAdapter. Each button click first restyles
 * the tab header through switchTable, then asks the adapter to show fragment 0 for join or
 * fragment 1 for publish. Because the adapter is created in onCreate, clicks depend on onCreate
 * having completed.
 */
package com.synebex.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.house_market.BaseActivity;
import com.synebex.adapter.FragmentTabAdapter;
import com.synebex.fragment.my.MyActiveFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的活动页：发布的活动与参与的活动
 */

@ContentView(R.layout.activity_my_active)
public class MyActiveActivity extends BaseActivity {

    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;

    /**
     * Order matters: index 0 holds the fragment built with -1 and index 1 the one built with 3,
     * matching the indices passed to mtabAdapter.switchTable in onClick.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.tv_active_pub)
    private TextView tv_active_pub;
    @ViewInject(R.id.im_active_pub)
    private ImageView im_active_pub;
    @ViewInject(R.id.im_active_join)
    private ImageView im_active_join;
    @ViewInject(R.id.tv_active_join)
    private TextView tv_active_join;


    //切换表
    FragmentTabAdapter mtabAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This extends the house_market BaseActivity, not com.synebex.base. Injected views are used
        // only after super.onCreate.
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Hides the middle title view; the page title goes into title_tv instead.
        title_middle_tv.setVisibility(View.GONE);
        title_tv.setText("我的活动");
        //初始化表
        fragments.add(new MyActiveFragment(-1));
        fragments.add(new MyActiveFragment(3));
        // Both fragments are added before this constructor runs, so the adapter receives the list
        // already filled.
        mtabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content);
    }

    @Event(value = {R.id.title_back_img, R.id.btn_active_join, R.id.btn_active_pub})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.btn_active_join:
                switchTable(v.getId());
                mtabAdapter.switchTable(0);

                break;
            case R.id.btn_active_pub:
                switchTable(v.getId());
                mtabAdapter.switchTable(1);
                break;

        }
    }

    //按键状态切换函数
    private void switchTable(int btnId) {
        // Gives the pressed button's text the accent color and shows its indicator image, and
        // greys the other button's text and hides its image; ids other than the two buttons change
        // nothing.
        switch (btnId)                                    //两个按钮的切换
        {
            case R.id.btn_active_join:
                tv_active_join.setTextColor(Color.parseColor("#ff5c32"));
                tv_active_pub.setTextColor(Color.parseColor("#333333"));
                im_active_pub.setVisibility(View.INVISIBLE);
                im_active_join.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_active_pub:
                tv_active_pub.setTextColor(Color.parseColor("#ff5c32"));
                tv_active_join.setTextColor(Color.parseColor("#333333"));
                im_active_pub.setVisibility(View.VISIBLE);
                im_active_join.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
