/*
 * An activity that shows the fixed house hire info layout when created, with no data loading,
 * state or click handling.
 */
package com.synebex.activity.house_market;

import android.app.Activity;
import android.os.Bundle;

import com.synebex.R;

public class HouseHireInfoAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hire_info);
    }
}
