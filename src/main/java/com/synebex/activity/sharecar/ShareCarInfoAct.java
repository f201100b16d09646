/*
 * Detail screen opened from PubShareCarAct's success popup; it hides the title bar, which must be
 * requested before setContentView.
 */
package com.synebex.activity.sharecar;

import android.os.Bundle;
import android.view.Window;

import com.synebex.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class ShareCarInfoAct extends AutoLayoutActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_car_info_act);
	}

}
