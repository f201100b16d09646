/*
 * Lets the user drag an image sideways. Its touch listener shifts the view by the finger's
 * horizontal movement, then asks the MutiProgress view for an index from the image's new left and
 * right edges and shows the matching entry of mServiceStr.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.view.MutiProgress;

/**
 * 测试拖动
 */
public class DragViewActivity extends Activity
{
	private ImageView dragView;
	int lastX;
	int lastY;

	private TextView tv_svstr;
	private String[] mServiceStr= {"这是0", "这是1","这是2","这是3","这是4","这是5"};
	private MutiProgress mMP;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drag_view);
		mMP= (MutiProgress) findViewById(R.id.mp_1);
		tv_svstr= (TextView) findViewById(R.id.tv_svstr);
		dragView= (ImageView) findViewById(R.id.img_drag);
		dragView.setOnTouchListener(new MyOnTouchListener());
	}

	/**水平拖动视图并显示对应的服务文字*/
	private class MyOnTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch( View v, MotionEvent event)
		{
			int ea= event.getAction();
			switch(ea){
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int nowX = (int) event.getRawX();
					int nowY = (int) event.getRawY();
					// E.g. last x 100, now 130: movedX is 30, so left and right both shift right
					// by 30 while top and bottom stay, keeping the drag horizontal.
					int movedX =nowX-lastX;
					int movedY =nowY -lastY;
					lastX=nowX;
					lastY=nowY;      //不更新的话 移动距离一直是这个touch点到屏幕左上角原点的距离。
					int left= (v.getLeft()+ movedX);
					int right= (v.getRight()+movedX);
					int top =  (v.getTop());
					int bottom = (v.getBottom());
					v.layout(left, top, right, bottom);
					int LeftLen= mMP.getIndex(v.getLeft(), v.getRight());
					// The index is used directly, so getIndex must return 0 to 5 for the six
					// entries.
					tv_svstr.setText(mServiceStr[LeftLen]);
					break;
			}
			return false;
		}
	}

}
