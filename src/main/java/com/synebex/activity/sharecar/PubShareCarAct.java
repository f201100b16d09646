/*
 * Screen for posting a shared-car trip, where each field is filled by tapping it. Two date fields
 * take values from a date dialog and two time fields from one 24-hour time dialog. Two area fields
 * take values from a popup list whose adapter is given mHandler to report the choice. Before the
 * shared time dialog or area popup answers, the click listener puts tag 1 on the tapped field and
 * tag 0 on its partner, and the result callbacks write to whichever field holds 1. The post button
 * opens a success popup that dims the window and links to ShareCarInfoAct or MainActivity.
 */
package com.synebex.activity.sharecar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.adapter.SeleQuYuAdapt;
import com.synebex.view.MyDatePickerDialog;

import java.util.Calendar;

public class PubShareCarAct extends Activity {
	private TextView tv_srq, tv_erq;// 日期选择
	private MyDatePickerDialog rqdlg = null;
	private TextView tv_stime, tv_etime; // 时间选择
	private TimePickerDialog timedlg = null;
	/**
	 * Not assigned anywhere in this class, so they stay 0 and the time dialog opens at 00:00.
	 */
	private int mHour;
	private int mMinute;
	private TextView tv_sele_ddqy, tv_sele_cfqy;

	
	/**
	 * Built on the first post and reused for later posts.
	 */
	private PopupWindow mPopSucessDlg=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_share_cat_act);
		initView();
	}

	private void initView() {
		tv_srq = (TextView) findViewById(R.id.tv_srq);
		tv_erq = (TextView) findViewById(R.id.tv_erq);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
		tv_etime = (TextView) findViewById(R.id.tv_etime);
		tv_sele_ddqy = (TextView) findViewById(R.id.tv_sele_ddqy);
		tv_sele_cfqy = (TextView) findViewById(R.id.tv_sele_cfqy);

		// The icon buttons and the area text fields share showPopQuyuWin, which tells them apart
		// by view id.
		ImageButton btn = (ImageButton) findViewById(R.id.imgbtn_cfqy);
		btn.setOnClickListener(showPopQuyuWin);
		ImageButton btn1 = (ImageButton) findViewById(R.id.imgbtn_ddqy);
		btn1.setOnClickListener(showPopQuyuWin);

		tv_srq.setOnClickListener(rqsele);
		tv_erq.setOnClickListener(rqsele);

		tv_stime.setOnClickListener(showtimedlg);
		tv_etime.setOnClickListener(showtimedlg);

		tv_sele_ddqy.setOnClickListener(showPopQuyuWin);
		tv_sele_cfqy.setOnClickListener(showPopQuyuWin);
		
		Button btn_post=(Button)findViewById(R.id.btn_post);
		btn_post.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showPopSucessWindow();
			}
			
		});
	}

	/**
	 * Opens a date dialog seeded with today's date and writes the picked date into tex as
	 * year-MM-dd; for example, monthOfYear 2 and dayOfMonth 5 become "-03-05".
	 */
	private void selectdate(final TextView tex) {
		Calendar ca = Calendar.getInstance();
		Calendar mcalendar = Calendar.getInstance();

		DatePickerDialog.OnDateSetListener l = new DatePickerDialog.OnDateSetListener()
		{

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String monthstr, daystr;
				// DatePicker months count from 0, so 1 is added before formatting.
				int month = monthOfYear + 1;
				if (month < 10)
					monthstr = "0" + month;
				else
					monthstr = "" + month;
				if (dayOfMonth < 10)
					daystr = "0" + dayOfMonth;
				else
					daystr = "" + dayOfMonth;

				tex.setText(year + "-" + monthstr + "-" + daystr);
			}
		};
		// the listener is bound to the tapped TextView, so rebuild the dialog for each new selection
		if (rqdlg == null || !rqdlg.isShowing())
			rqdlg = new MyDatePickerDialog(this, l, mcalendar.get(Calendar.YEAR),
					mcalendar.get(Calendar.MONTH),
					mcalendar.get(Calendar.DAY_OF_MONTH));
		// Guards against calling show again when a repeat tap comes while the dialog is open.
		if(!rqdlg.isShowing())
			rqdlg.show();
	}


	/**
	 * Receives the area picked in the popup list. For what 2 it writes msg.obj, read as a String,
	 * into the area field tagged 1, checking tv_sele_cfqy first, then closes the popup; other
	 * message codes are ignored.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				String str = (String) msg.obj;
				if (((Integer) (tv_sele_cfqy.getTag())) == 1)
					tv_sele_cfqy.setText(str);
				else if (((Integer) (tv_sele_ddqy.getTag())) == 1)
					tv_sele_ddqy.setText(str);
				mPopQuyuWin.dismiss();
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private OnClickListener rqsele=new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if(v instanceof TextView)
			{
				TextView tv=(TextView)v;
				selectdate(tv);
			}
		}};

	/**
	 * Pads hour and minute to two digits and writes "HH:mm" into the time field tagged 1; for
	 * example, hour 9 and minute 5 fail the "> 9" checks, get "0" prefixes and give "09:05", while
	 * 14:30 stays "14:30".
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay,
				int minute) {
			String mh = "", mm = "";
			if (hourOfDay > 9)
				mh = "";
			else
				mh = "0";
			mh += hourOfDay;

			if (minute > 9)
				mm = "";
			else
				mm = "0";
			mm += minute;

			if (((Integer) tv_stime.getTag()) == 1)
				tv_stime.setText(mh + ":" + mm);
			if (((Integer) tv_etime.getTag()) == 1)
				tv_etime.setText(mh + ":" + mm);
			timedlg.dismiss();
		};
	};

	/**
	 * The time dialog is created once and reused, so the tapped field is recorded only in the
	 * tags, which mTimeSetListener reads when a time is set.
	 */
	private OnClickListener showtimedlg = new OnClickListener() {

		@Override
		public void onClick(View v) {
			tv_stime.setTag(0);
			tv_etime.setTag(0);
			v.setTag(1);
			if (timedlg == null)
				timedlg = new TimePickerDialog(PubShareCarAct.this,
						mTimeSetListener, mHour, mMinute, true);
			if(!timedlg.isShowing())timedlg.show();
		}
	};

	private PopupWindow mPopQuyuWin;
	private ListView poplist;
	/**
	 * Builds the area popup lazily on the first tap and reuses it, then records which area field
	 * the tap belongs to.
	 */
	private OnClickListener showPopQuyuWin=new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (mPopQuyuWin == null)
			{
				View view = LayoutInflater.from(PubShareCarAct.this).inflate(
						R.layout.sele_quyu_adapt, null);
				poplist = (ListView) view.findViewById(R.id.listview);
				ListAdapter adp = new SeleQuYuAdapt(PubShareCarAct.this, mHandler);
				poplist.setAdapter(adp);
				mPopQuyuWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				mPopQuyuWin.setFocusable(true);
			}
			// Shown centred in the window; tv_erq only serves as the anchor view for the window.
			if (!mPopQuyuWin.isShowing())
				mPopQuyuWin.showAtLocation(tv_erq, Gravity.CENTER, 0, 0);


			// cfqy views mark tv_sele_cfqy with 1, ddqy views mark tv_sele_ddqy with 1, and any
			// other id leaves both tags unchanged.
			switch (v.getId())
			{
			case R.id.tv_sele_cfqy:
			case R.id.imgbtn_cfqy:
				tv_sele_cfqy.setTag(1);
				tv_sele_ddqy.setTag(0);
				break;
			case R.id.tv_sele_ddqy:
			case R.id.imgbtn_ddqy:
				tv_sele_cfqy.setTag(0);
				tv_sele_ddqy.setTag(1);
				break;
			}
		}
		
	};
	
	@Override
	protected void onDestroy()
	{
		// Both popups are dismissed before the activity ends so neither stays attached to its
		// window.
		if(mPopQuyuWin!=null)
			mPopQuyuWin.dismiss();
		if(mPopSucessDlg!=null)
			mPopSucessDlg.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Builds the success popup on first use, then dims the activity window to alpha 0.7 and shows
	 * the popup centred; the dismiss listener puts alpha back to 1.
	 */
	public void showPopSucessWindow()
	{
		if(mPopSucessDlg==null)
		{
			View view=LayoutInflater.from(this).inflate(R.layout.pub_share_car_sucess_dlg, null);
			TextView tv_close=(TextView)view.findViewById(R.id.tv_close);
			tv_close.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v)
				{
					mPopSucessDlg.dismiss();
				}});
			Button btn_godetail=(Button)view.findViewById(R.id.btn_godetail);
			btn_godetail.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Going to the detail screen also finishes this activity, while the home
					// button below leaves it in place.
					Intent itt=new Intent(PubShareCarAct.this,ShareCarInfoAct.class);
					startActivity(itt);
					PubShareCarAct.this.finish();
				}
				
			});
			Button btn_gohome=(Button)view.findViewById(R.id.btn_gohome);
			btn_gohome.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent itt=new Intent(PubShareCarAct.this,MainActivity.class);
					startActivity(itt);
				}
				
			});
			
			mPopSucessDlg=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopSucessDlg.setOnDismissListener(new PopupWindow.OnDismissListener()
			{

				@Override
				public void onDismiss()
				{
					WindowManager.LayoutParams lp=getWindow().getAttributes();
					lp.alpha=1f;
					getWindow().setAttributes(lp);
				}}
			);
		}
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.7f;
		getWindow().setAttributes(lp);
		mPopSucessDlg.showAtLocation(tv_srq, Gravity.CENTER, 0, 0);
	}
		
}
