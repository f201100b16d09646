/*
 * Shows a web page in an injected WebView, taking its address from the "userurl" intent extra and
 * logging it before loading.
 */
package com.synebex.activity.home;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.webkit.WebView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.bottom_webview_layout)
public class BottomActivity extends BaseActivity{
    private String url;
    @ViewInject(R.id.wv_guanyu)
    private WebView webView;

    /**
     * Only forwards to the base class; the page is loaded from the single-Bundle onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry the page address under this key.
        url=getIntent().getStringExtra("userurl");
        Log.e("userurl",url);
        webView.loadUrl(url);
    }
}
