/*
 * Centered loading dialog with an animated image and an optional message, using the
 * CustomProgressDialog style and dimming the screen behind it by 0.2. The animation is the
 * background of progress_img; show starts it and dismiss stops it. Touching outside the dialog
 * does not cancel it.
 */
package com.synebex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;

/**
 * 自定义的加载对话框
 * 
 */
public class CustomProgressDialog extends Dialog {
	private ImageView mImgLoading = null; // 动画图片控件
	private TextView mTvLoading = null; // 提示文字控件
	private Context mContext = null; // 环境
	private AnimationDrawable mLoadingAnimation = null; // 动画

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		initView(context);
	}

	// 初始化加载对话框
	private void initView(Context context) {
		// 初始化环境
		mContext = context;
		// 加载对话框布局文件
		setContentView(R.layout.uc_progress_dialog);
		
		// 点击窗口外部不取消
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		// 设置窗口属性
		WindowManager.LayoutParams attr = window.getAttributes();
		attr.alpha = 1; // 窗口透明度
		attr.dimAmount = (float) 0.2; // 窗口围背景的透明度
		attr.gravity = Gravity.CENTER; // 窗口显示位置
		// 将属性设置给窗体
		window.setAttributes(attr);
		
		mImgLoading = (ImageView) findViewById(R.id.progress_img);
		mTvLoading = (TextView) findViewById(R.id.progress_txt);
		// The cast requires progress_img's background to be an AnimationDrawable, otherwise the
		// constructor throws ClassCastException.
		mLoadingAnimation = (AnimationDrawable) mImgLoading.getBackground(); 
	}

	// 显示加载对话框
	@Override
	public void show() {
		// Passing an empty string clears any text but leaves the text view visible. Only
		// show(null) hides it, and setMessage makes it visible again.
		show("");
	}

	// 显示加载对话框
	public void show(String content) {
		mLoadingAnimation.start();
		if (content != null)
			mTvLoading.setText(content);
		else
			mTvLoading.setVisibility(View.GONE);
		super.show();
	}

	// 消失加载对话框
	@Override
	public void dismiss() {
		// 动画停止
		mLoadingAnimation.stop();
		super.dismiss();
	}

	// 设置加载提示信息
	public void setMessage(String content) {
		mTvLoading.setVisibility(View.VISIBLE);
		mTvLoading.setText(content);
	}
}
