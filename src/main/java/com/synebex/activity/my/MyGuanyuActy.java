/*
 * Shows a web page in a WebView, with the URL and the title read from the launching intent's
 * "myurl" and "title" extras, and the back arrow closes the screen.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.my_guanyu_act)
public class MyGuanyuActy extends BaseActivity {


    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.wv_guanyu)
    private WebView wv_guanyu;
    private String myurl;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_middle_tv.setVisibility(View.GONE);
        // Both extras are used as given: the caller must put them under exactly these keys for the
        // page and the title to appear.
        myurl = getIntent().getStringExtra("myurl");
        title = getIntent().getStringExtra("title");
        title_tv.setText(title);
        wv_guanyu.loadUrl(myurl);
    }

    @Event({R.id.title_back_img,R.id.tv_guanyu_exit})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.tv_guanyu_exit:
                break;
        }
    }


}
