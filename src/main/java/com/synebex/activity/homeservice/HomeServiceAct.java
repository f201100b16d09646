/*
 * An activity that only runs the base onCreate step and sets no layout or views.
 */
package com.synebex.activity.homeservice;

import android.app.Activity;
import android.os.Bundle;

public class HomeServiceAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
