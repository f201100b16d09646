/*
 * Dialog with no title bar whose content is the given layout resource. showDialog pins it to the
 * bottom of the screen and shows it only when it is not already showing.
 */
package com.synebex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * 通用对话框类
 *
 */
public class CommDialog extends Dialog {
	
	public CommDialog(Context context, int layout) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(layout);
	}
	
	public void cancelDialog() {
		dismiss();
	}
	
	//显示对话框
	public void showDialog() {
		getWindow().setGravity(Gravity.BOTTOM);
		if(!isShowing()) {
			show();
		}		
	}
}
