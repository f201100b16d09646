/*
 * Collects the fields of a new activity post for plate 3 and sends it to the server. Three date
 * views and three time views are filled from two shared picker dialogs. Tags on those views mark
 * which one the current pick goes to. The OK button runs varify, which checks that every text
 * field is filled before calling varifyTime for the time order. Only then does postdata build the
 * request. On a success status the screen shows a confirmation and, once it is acknowledged,
 * returns RESULT_OK to its caller and finishes.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.ComMethods;
import com.synebex.utils.suwy.DataUtil;
import com.synebex.view.MyDatePickerDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeCircleYuePubAct extends Activity  implements View.OnClickListener{
	/**
	 * Sent as plateId with every post; the list adapter opens details with the same value 3.
	 */
	private final int mPlateId = 3;
	
	private TextView tv_srq;
	private TextView tv_stime;
	private TextView tv_erq;
	private TextView tv_etime;
	private TextView tv_baomrq;
	private TextView tv_baomtime;
	private EditText edt_title;
	private EditText edt_intruduce;
	private EditText edt_personcount;
	private EditText edt_phone;
	private EditText edt_actaddr;
	private EditText edt_joinfee;

	
	private CustomLoadingDialog dialog;
	
	/**
	 * Both pickers are built on the first tap and then reused, so their listeners must learn the
	 * target view from the tags set in onClick.
	 */
	private MyDatePickerDialog rqdlg = null;
	private TimePickerDialog timedlg = null;
	
	/**
	 * These are sent as mapPoint in longitude,latitude order.
	 */
	private double mLatitude = 0.0;
	private double mLongitude = 0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifecircleyue_pub_act);
		dialog = new CustomLoadingDialog(this);
		initView();
	}
	
	private void initView(){
		edt_title = (EditText)findViewById(R.id.edt_title);
		edt_intruduce = (EditText)findViewById(R.id.edt_intruduce);
		edt_phone = (EditText)findViewById(R.id.edt_phone);
		edt_personcount = (EditText)findViewById(R.id.edt_personcount);
		edt_joinfee = (EditText)findViewById(R.id.edt_joinfee);
		edt_actaddr = (EditText)findViewById(R.id.edt_actaddr);
		
		tv_srq = (TextView)findViewById(R.id.tv_srq);
		tv_stime = (TextView)findViewById(R.id.tv_stime);
		tv_erq = (TextView)findViewById(R.id.tv_erq);
		tv_etime = (TextView)findViewById(R.id.tv_etime);
		tv_baomrq = (TextView)findViewById(R.id.tv_baomrq);
		tv_baomtime = (TextView)findViewById(R.id.tv_baomtime);
		// All three date views start at today's date in the same yyyy-MM-dd form the date picker
		// writes.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String rq = df.format(new Date());
		tv_srq.setText(rq);
		tv_erq.setText(rq);
		tv_baomrq.setText(rq);
		
		tv_srq.setOnClickListener(this);
		tv_stime.setOnClickListener(this);
		tv_erq.setOnClickListener(this);
		tv_etime.setOnClickListener(this);
		tv_baomrq.setOnClickListener(this);
		tv_baomtime.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_setzerors).setOnClickListener(this);
		findViewById(R.id.btn_setzerojf).setOnClickListener(this);
		findViewById(R.id.ly_head).findViewById(R.id.title_back_img).setOnClickListener(this);
		((TextView)findViewById(R.id.ly_head).findViewById(R.id.title_tv)).setText("发布邻里约");
		findViewById(R.id.ly_head).findViewById(R.id.title_middle_tv).setVisibility(View.GONE);
	}
	
	private void ShowText(String value){
		Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
	}
	
	//判断活动时间，报名时间有效性
	private boolean varifyTime(){
		// Each date text is joined to its time text with a space and turned into a long by
		// DataUtil.getStringToDate. The checks require end after start, start no earlier than now,
		// and sign-up strictly before start. For example, start 10:00 and end 12:00 on a later day
		// pass with sign-up at 09:00 and fail with sign-up at 10:00.
		boolean ret = false;
		long srq = DataUtil.getStringToDate(tv_srq.getText().toString()+" "+tv_stime.getText().toString());
		long erq = DataUtil.getStringToDate(tv_erq.getText().toString()+" "+tv_etime.getText().toString());
		long bmrq = DataUtil.getStringToDate(tv_baomrq.getText().toString()+" "+tv_baomtime.getText().toString());
		long now = DataUtil.getCurrentDates();
		//开始时间小于结束时间  开始时间不早于当前时间
		if(erq > srq && srq >= now){
			//报名时间小于开始时间  小于等于结束时间
			if( bmrq <srq && bmrq <= erq){
				ret = true;
			}
			else
				Toast.makeText(this, "报名时间有误", Toast.LENGTH_SHORT).show();
		}
		else
			Toast.makeText(this, "活动时间有错误!", Toast.LENGTH_SHORT).show();
		return ret;
	}
	
	//判断输入的有效性
	private boolean varify(){
		// Fields are checked in this order, and the first empty one shows its prompt and stops.
		// The placeholders "不限" and "免费" count as filled. The time checks run only when all six
		// fields have text.
		boolean ret = false;
		if(edt_personcount.getText().toString().equals(""))
			ShowText("请输入人数");
		else if(edt_joinfee.getText().toString().equals(""))
			ShowText("请输入金额");
		else if(edt_title.getText().toString().equals(""))
			ShowText("请输入标题");
		else if(edt_intruduce.getText().toString().equals(""))
			ShowText("请输入介绍内容");
		else if(edt_phone.getText().toString().equals(""))
			ShowText("请输入电话号码");
		else if(edt_actaddr.getText().toString().equals(""))
			ShowText("请输入活动地址");
		else
			ret = varifyTime();
		return ret;
	}
	
	/**
	 * The loading dialog opens before the request and is dismissed in each callback below. The
	 * three timestamps are rebuilt exactly as varifyTime built them, so the values sent are the
	 * ones that were checked.
	 */
	private void postdata(){
		dialog.show();
		
		long srq = DataUtil.getStringToDate(tv_srq.getText().toString()+" "+tv_stime.getText().toString());
		long erq = DataUtil.getStringToDate(tv_erq.getText().toString()+" "+tv_etime.getText().toString());
		long bmrq = DataUtil.getStringToDate(tv_baomrq.getText().toString()+" "+tv_baomtime.getText().toString());
		
		String personcount = edt_personcount.getText().toString();
		// The placeholder texts set by the two zero buttons are sent as 0.
		if("不限".equals(personcount))
			personcount = "0";
		String je = edt_joinfee.getText().toString();
		if("免费".equals(je))
			je = "0";
		
		String url = HttpConfig.httpHost+HttpConfig.forumposts_save;
		RequestParams params = new RequestParams();
		// Title, content and address go through getUTF8String, while mobile is put as the Editable
		// itself.
		params.put("title", ComMethods.getUTF8String(edt_title.getText().toString()));
		params.put("content", ComMethods.getUTF8String(edt_intruduce.getText().toString()));
		params.put("plateId", mPlateId);
		params.put("joinStarts", srq);
		params.put("joinEndTime", erq);
		params.put("joinDeadline", bmrq);
		params.put("totalPeople", personcount);
		params.put("mobile", edt_phone.getText());
		params.put("foinFee", je);
		params.put("mapPoint", mLongitude+","+mLatitude);
		params.put("activityAddress", ComMethods.getUTF8String(edt_actaddr.getText().toString()));
		
		HttpUtils.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Dismissing first keeps the loading dialog from staying open when getString
					// throws because status is missing; that exception is only printed.
					dialog.dismiss();
					String status = response.getString("status");
					// Both "200" and "0" are accepted as a successful publish.
					if(status.equals("200") || status.equals("0")){
						new AlertDialog.Builder(LifeCircleYuePubAct.this)
						.setTitle("系统提示").setMessage("发布成功！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The caller receives RESULT_OK with no data only after the user
								// confirms the prompt.
								LifeCircleYuePubAct.this.setResult(Activity.RESULT_OK, null);
								LifeCircleYuePubAct.this.finish();
							}
						})
						.show();
					}
					else
						Toast.makeText(LifeCircleYuePubAct.this, "发布失败!", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Three onFailure overloads cover text, JSON object and JSON array error bodies;
				// each closes the loading dialog and shows the same message.
				super.onFailure(statusCode, headers, responseString, throwable);
				dialog.dismiss();
				Toast.makeText(LifeCircleYuePubAct.this, "网络异常,发布失败!", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				Toast.makeText(LifeCircleYuePubAct.this, "网络异常,发布失败!", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				dialog.dismiss();
				Toast.makeText(LifeCircleYuePubAct.this, "网络异常,发布失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back_img:
			finish();
			break;
		case R.id.btn_ok:
			// Nothing is sent unless every field check passes.
			if(varify()){
				postdata();
			}
			break;
		//选择日期
		case R.id.tv_srq:
		case R.id.tv_erq:
		case R.id.tv_baomrq:
		{
			// All three date tags are reset before the tapped view is marked 1. For example,
			// tapping tv_erq leaves the tags 0,1,0, so onDateSet writes only tv_erq.
			tv_srq.setTag(0);
			tv_erq.setTag(0);
			tv_baomrq.setTag(0);
			v.setTag(1);
			// The calendar is used only when the dialog is first built, so the first picker opens
			// on today.
			final Calendar ca = Calendar.getInstance();
			if(rqdlg == null){
				DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String monthstr,daystr;
						// monthOfYear counts from 0, so 1 is added. Months and days below 10 get a
						// leading zero, so month index 2 and day 5 become "03" and "05".
						int i= monthOfYear+1;
						if(i <10)
							monthstr = "0"+i;
						else
							monthstr = ""+i;
						
						i = dayOfMonth;
						if(i <10)
							daystr = "0"+i;
						else
							daystr = ""+i;
						
						String value = year+"-"+monthstr+"-"+daystr;
						if((Integer)tv_srq.getTag() == 1)
							tv_srq.setText(value);
						if((Integer)tv_erq.getTag() == 1)
							tv_erq.setText(value);
						if((Integer)tv_baomrq.getTag() == 1)
							tv_baomrq.setText(value);
						rqdlg.dismiss();
					}
				};
				rqdlg = new MyDatePickerDialog(this, listener,ca.get(Calendar.YEAR),
						ca.get(Calendar.MONTH),ca.get(Calendar.DAY_OF_MONTH));
			}
			rqdlg.show();
		}
			break;
		//选择时间
		case R.id.tv_stime:
		case R.id.tv_etime:
		case R.id.tv_baomtime:
			// The time views use the same tag marking as the date views, for the shared time
			// dialog.
			tv_stime.setTag(0);
			tv_etime.setTag(0);
			tv_baomtime.setTag(0);
			v.setTag(1);
			if(timedlg == null){
				TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Hours and minutes are padded to two digits, so 9 and 5 become "09:05".
						String mHour = (hourOfDay > 9 ? "" : "0") + hourOfDay;
						String mMinute = (minute > 9 ? "" : "0") + minute;
						String value = mHour+":"+mMinute;
						if((Integer)tv_stime.getTag() == 1)
							tv_stime.setText(value);
						if((Integer)tv_etime.getTag() == 1)
							tv_etime.setText(value);
						if((Integer)tv_baomtime.getTag() == 1)
							tv_baomtime.setText(value);
						timedlg.dismiss();
					}
				};
				// The time picker opens at 00:00 in 24-hour mode.
				timedlg = new TimePickerDialog(this, mTimeSetListener, 0, 0, true);
			}
			timedlg.show();
			break;
			//不限制人数 不收费
		case R.id.btn_setzerors:
			// This placeholder is turned back into 0 in postdata.
			edt_personcount.setText("不限");
			break;
		case R.id.btn_setzerojf:
			edt_joinfee.setText("免费");
			break;
		}
	}
}
