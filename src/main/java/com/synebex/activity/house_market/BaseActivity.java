package com.synebex.activity.house_market;

/**
 * The app's BaseActivity, under the name this package and the "my" tab screens import.
 */
public class BaseActivity extends com.synebex.base.BaseActivity {
}
