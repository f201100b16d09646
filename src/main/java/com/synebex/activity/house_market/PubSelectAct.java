/*
 * Shows a chooser screen: one button starts PubHireAct to publish a rental, another starts
 * PubSaleAct to publish a sale, and back finishes it. Starting either form does not finish the
 * chooser, so leaving a form returns here.
 */
package com.synebex.activity.house_market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synebex.R;

/**
* 选择发布选择页面
*  
*/

public class PubSelectAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_select_act);

		findViewById(R.id.btn_hire).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发布出租信息
				startActivity(new Intent(PubSelectAct.this, PubHireAct.class));
			}
		});

		findViewById(R.id.btn_sale).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发布出售信息
				startActivity(new Intent(PubSelectAct.this, PubSaleAct.class));
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
