/*
 * Displays the public repair screen. The layout comes from the ContentView annotation, and
 * onCreate writes a fixed title into the injected title view once super.onCreate has run
 * injection.
 */
package com.synebex.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_commonality_repair_layout)
public class CommonalityRepairActy extends BaseActivity{
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("公共报修");
    }
}
