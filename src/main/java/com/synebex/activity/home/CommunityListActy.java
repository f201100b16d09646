/*
 * Declares a screen whose layout and views come from xUtils annotations; its one click handler,
 * bound to the back image, closes the screen.
 */
package com.synebex.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.CityAdapter;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_community_list_layout)
public class CommunityListActy extends BaseActivity{


    private CityAdapter cityAdapter;

    @ViewInject(R.id.city_listview)
    private ListView cityListView;

    @ViewInject(R.id.tv_city)
    private TextView cityTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event({R.id.title_back_img})
    private void onClick(View v){
        int id=v.getId();
        switch (id){
            case R.id.title_back_img:
                finish();
                break;

        }

    }
}
