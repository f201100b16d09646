/*
 * Shows a web page whose address and title come from the userurl and title intent extras, and
 * keeps link taps inside the same WebView.
 */
package com.synebex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 用户协议访问加载网络数据 用webview 加载数据
 */

@ContentView(R.layout.my_guanyu_act)
public class UserAgreementAct extends BaseActivity{
	@ViewInject(R.id.title_middle_tv) private TextView title_middle_tv;
	@ViewInject(R.id.title_tv) private TextView title_tv;
	@ViewInject(R.id.wv_guanyu) private WebView webView;
	private String myurl,title;
	private WebViewClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_middle_tv.setVisibility(View.GONE);

		myurl=this.getIntent().getStringExtra("userurl");
		title=this.getIntent().getStringExtra("title");

		// The title extra goes into title_tv, since the middle title view is hidden above.
		title_tv.setText(title);
		webView.loadUrl(myurl);
		webView.getSettings().setJavaScriptEnabled(true);
		client = new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				  //设置点击网页里面的链接还是在当前的webview里跳转
		         webView.loadUrl(url);
		         // Returning true after loading the url here keeps navigation in this WebView
		         // instead of passing it to another app.
		         return true;

			}


		};
		webView.setWebViewClient(client);

	}


	@Event({R.id.title_back_img,R.id.title_btn_but})
	private void onClick(View view){
		new Intent();
		// Only the back image has an action; taps on title_btn_but fall to the default branch and
		// do nothing.
		switch (view.getId()) {
		case R.id.title_back_img://返回

			this.finish();
			break;

		default:
			break;
		}

	}
}
