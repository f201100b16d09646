package com.synebex.activity.house_market;

import android.os.Bundle;
import android.widget.TextView;

import com.synebex.R;

/**
 * 出租页面: the rental twin of PubSaleAct, the same form (options, photos, submit) under its own
 * title.
 */
public class PubHireAct extends PubSaleAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_title)).setText("发布出租");
	}
}
