// Stand-in for the screen-scaling library's base activity (not served by any registry): a plain AppCompatActivity, no scaling.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
