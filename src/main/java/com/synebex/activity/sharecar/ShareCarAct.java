/*
 * Shared-car list screen with from and goto buttons that open a shared area popup; its adapter
 * gets mHandler, which writes the chosen text into whichever button is tagged 1. Another button
 * opens PubShareCarAct for posting. createFloatView adds a floating button in its own window
 * through WindowManager, and onDestroy removes that window and closes the popup.
 */
package com.synebex.activity.sharecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.adapter.SeleQuYuAdapt;

public class ShareCarAct extends Activity {
	private WindowManager mWindowManager;
	private LinearLayout mFloatLayout = null;
	private WindowManager.LayoutParams wmParams = null;
	private Button btn_all;
	private Button btn_from;
	private Button btn_goto;
	private PopupWindow pop_quyu;
	private ListView poplist = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_car_act);
		initView();
	}

	private void initView() {
		btn_goto = (Button) findViewById(R.id.btn_goto);
		btn_from = (Button) findViewById(R.id.btn_from);
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_from.setOnClickListener(popClick);
		btn_goto.setOnClickListener(popClick);
		Button btn = (Button) findViewById(R.id.btn_fbpc);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itt = new Intent(ShareCarAct.this, PubShareCarAct.class);
				startActivity(itt);
			}
		});
	}

	/**
	 * Builds the popup on the first tap and drops it below btn_all. It then clears all three
	 * button tags and sets 1 on the tapped button, which happens before any list choice reaches
	 * mHandler.
	 */
	private OnClickListener popClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (pop_quyu == null) {
				View view = LayoutInflater.from(ShareCarAct.this).inflate(
						R.layout.sele_quyu_adapt, null);
				poplist = (ListView) view.findViewById(R.id.listview);
				ListAdapter adp = new SeleQuYuAdapt(ShareCarAct.this, mHandler);
				poplist.setAdapter(adp);
				pop_quyu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				pop_quyu.setFocusable(true);
			}
			if (!pop_quyu.isShowing())
				pop_quyu.showAsDropDown(btn_all);

			btn_all.setTag(0);
			btn_from.setTag(0);
			btn_goto.setTag(0);
			v.setTag(1);
		}
	};

	/**
	 * For what 1 the list is refreshed, which needs the adapter to be a BaseAdapter. For what 2
	 * msg.obj, read as a String, goes to btn_from if it holds tag 1, else to btn_goto if it does,
	 * and the popup is closed.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				((BaseAdapter) poplist.getAdapter()).notifyDataSetChanged();
				break;
			case 2:
				String str = (String) msg.obj;
				if (((Integer) (btn_from.getTag())) == 1)
					btn_from.setText(str);
				else if (((Integer) (btn_goto.getTag())) == 1)
					btn_goto.setText(str);
				pop_quyu.dismiss();
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Adds a floating layout as its own window in the bottom-right corner, since gravity
	 * RIGHT|BOTTOM with x and y at 0 places it flush there. The window is sized to its content and
	 * is not focusable, so key input stays with other windows, while its button still shows a
	 * toast on tap.
	 */
	private void createFloatView() {
		// 获取LayoutParams对象
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(
				getApplication().WINDOW_SERVICE);
		wmParams.type = 2002;

		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

		wmParams.x = 0;
		wmParams.y = 0;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		/* 生成悬浮窗口实例 */
		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout,
				null);
		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);
		/* 悬浮窗口按钮 */
		ImageButton mFloatView = (ImageButton) mFloatLayout
				.findViewById(R.id.float_id);

		mFloatView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "float button click",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// mFloatLayout is non-null only after createFloatView added it, so removeView always
		// matches an earlier addView.
		if(mFloatLayout!=null)
			mWindowManager.removeView(mFloatLayout);
		if(pop_quyu!=null)
			pop_quyu.dismiss();
		super.onDestroy();
	}
}
