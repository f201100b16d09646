/*
 * An AutoLayoutActivity that inflates house_hire_more_act, the same layout used by the hire more
 * screen, on creation and does nothing else.
 */
package com.synebex.activity.house_market;

import android.os.Bundle;

import com.synebex.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class HouseSaleMoreAct extends AutoLayoutActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_hire_more_act);
    }
}
