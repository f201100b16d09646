/*
 * Shows a payment information screen titled "缴费" that closes when the back image is tapped; the
 * layout and titleTv come from xUtils annotations.
 */
package com.synebex.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_tenement_payment_info_layout)
public class TenementPaymentInfoActy extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("缴费");
    }

    /**
     * Two views are bound to this handler, but only the back image has a case, so a click on the
     * other view does nothing.
     */
    @Event({2131624382, R.id.title_back_img})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
