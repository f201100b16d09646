/*
 * Shows the "my community" screen: back closes it, tenement_tv opens MyTenementManagerActy, and
 * charge_tv is handled with no action.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.adapter.MyPloteAdapter;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的小区
 * @ClassName:     MyPlotActy
 */
@ContentView(R.layout.acty_my_plot_layout)
public class MyPlotActy extends BaseActivity {
    @ViewInject(R.id.my_plote_listview)
    private ListView myPloteListView;
    private MyPloteAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event({R.id.charge_tv,R.id.title_back_img,R.id.tenement_tv})
    private void onClick(View view)
    {
        // Built on every click but used only by the tenement branch, where setClass makes it an
        // explicit intent to MyTenementManagerActy.
        Intent i=new Intent();
        switch (view.getId()){
            case R.id.charge_tv:
                break;
            case R.id.title_back_img:
               finish();
                break;
            case R.id.tenement_tv:
                i.setClass(MyPlotActy.this,MyTenementManagerActy.class);
                startActivity(i);
                break;
        }
    }


}
