/*
 * Shows a favorites screen with three tabs, each backed by a MyFavoritesFragment built with a
 * different integer. The fragments go into a list whose order is the tab index, and
 * FragmentTabAdapter shows them in the tab_content container. A tab click first restyles the
 * headers through switchTable, using the view id, then asks the adapter to show the fragment at
 * the matching index.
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
import com.synebex.fragment.my.MyFavoritesFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_favorites_layout)
public class MyFavoritesActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.im_favorites_llq)
    private ImageView im_favorites_llq;
    @ViewInject(R.id.im_favorites_llg)
    private ImageView im_favorites_llg;
    @ViewInject(R.id.im_favorites_llb)
    private ImageView im_favorites_llb;
    @ViewInject(R.id.tv_favorites_llq)
    private TextView tv_favorites_llq;
    @ViewInject(R.id.tv_favorites_llg)
    private TextView tv_favorites_llg;
    @ViewInject(R.id.tv_favorites_llb)
    private TextView tv_favorites_llb;

    /**
     * The index order is fixed by initView: 0 is the llq tab, 1 the llg tab and 2 the llb tab,
     * matching the switchTable calls in onClick.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    FragmentTabAdapter mtabAdapter =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        title_middle_tv.setVisibility(View.GONE);
        title_tv.setText("我的收藏");
        // The constructor integers 5, 3 and 4 set each fragment apart; reordering these adds
        // changes which button shows which fragment.
        fragments.add(new MyFavoritesFragment(5));
        fragments.add(new MyFavoritesFragment(3));
        fragments.add(new MyFavoritesFragment(4));
        // The adapter is built only after all three fragments are added, and it is set up in
        // onCreate so it is ready before any tab click.
        mtabAdapter = new FragmentTabAdapter(this,fragments,R.id.tab_content);
    }


    @Event({R.id.title_back_img,R.id.btn_favorites_llq,R.id.btn_favorites_llg,R.id.btn_favorites_llb})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.btn_favorites_llq:
                // Header styling and content switching are separate calls: switchTable takes the
                // clicked view id, while the adapter takes the list index.
                switchTable(view.getId());
                mtabAdapter.switchTable(0);
                break;
            case R.id.btn_favorites_llg:
                switchTable(view.getId());
                mtabAdapter.switchTable(1);
                break;
            case R.id.btn_favorites_llb:
                switchTable(view.getId());
                mtabAdapter.switchTable(2);
                break;
        }
    }

    /**
     * Colours the chosen tab's text #ff5c32 and shows its indicator, resets the other two to
     * #333333 and INVISIBLE so they keep their layout space, and leaves everything unchanged for
     * any other id.
     */
    private void switchTable(int id){
        switch (id) {
            case R.id.btn_favorites_llq:
                tv_favorites_llq.setTextColor(Color.parseColor("#ff5c32"));
                tv_favorites_llg.setTextColor(Color.parseColor("#333333"));
                tv_favorites_llb.setTextColor(Color.parseColor("#333333"));
                im_favorites_llq.setVisibility(View.VISIBLE);
                im_favorites_llg.setVisibility(View.INVISIBLE);
                im_favorites_llb.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_favorites_llg:
                tv_favorites_llq.setTextColor(Color.parseColor("#333333"));
                tv_favorites_llg.setTextColor(Color.parseColor("#ff5c32"));
                tv_favorites_llb.setTextColor(Color.parseColor("#333333"));
                im_favorites_llq.setVisibility(View.INVISIBLE);
                im_favorites_llg.setVisibility(View.VISIBLE);
                im_favorites_llb.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_favorites_llb:
                tv_favorites_llq.setTextColor(Color.parseColor("#333333"));
                tv_favorites_llg.setTextColor(Color.parseColor("#333333"));
                tv_favorites_llb.setTextColor(Color.parseColor("#ff5c32"));
                im_favorites_llq.setVisibility(View.INVISIBLE);
                im_favorites_llg.setVisibility(View.INVISIBLE);
                im_favorites_llb.setVisibility(View.VISIBLE);
                break;
        }
    }
}
