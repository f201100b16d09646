/*
 * An AutoLayoutActivity that inflates the house_hire_more_act layout when created and does nothing
 * else; it holds no state and handles no events.
 */
package com.synebex.activity.house_market;

import android.os.Bundle;

import com.synebex.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class HouseHireMoreAct extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_hire_more_act);
    }
}
