/*
 * A settings screen that reads the sign-in flag and two notification flags from shared preferences
 * and sets up the logout button and two toggles from them. Toggle changes are committed back to
 * the same preferences, and JPush is stopped or resumed to match. The message toggle also controls
 * the push toggle: switching messages off forces push off and greys it out. Clicks go to back,
 * logout, feedback, help and about. Logout asks for confirmation first, then resets the stored
 * profile and the static HttpConfig session fields and opens the login screen.
 */
package com.synebex.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.synebex.R;
import com.synebex.activity.login.LoginActy;
import com.synebex.base.BaseActivity;
import com.synebex.dialog.CustomNormalDialog;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import com.zcw.togglebutton.ToggleButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*设置*/
@ContentView(R.layout.mysetting_act) 
public class MySettingAct extends BaseActivity{

	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;
	
	@ViewInject(R.id.bt_pingjia)
	private TextView bt_pingjia;
	
	@ViewInject(R.id.btn_togglebutton_msg)
	private ToggleButton mBtnToggleButtnMessage;
	@ViewInject(R.id.btn_togglebutton_push)
	private ToggleButton mBtnToggleButtnPush;
	@ViewInject(R.id.ll_yijfk)
	private LinearLayout ll_yijfk;
	
	private LayoutInflater inflater;
	private TextView tv_qdtitle,tv_cannel,tv_queding;
    /**
     * Read once when the activity object is built; the message listener writes through this
     * instance, while the push and logout handlers fetch their own from ApplicationUtil.
     */
    SharedPreferences store = ApplicationUtil.getSharedPreferences();
	private boolean is_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//未登录时隐藏注销登录按钮
		title_tv.setText("设置");
		title_middle_tv.setVisibility(View.GONE);
		// is_login defaults to false, so a missing key is treated as signed out.
		is_login=store.getBoolean("is_login",false);
		if(!is_login){
			bt_pingjia.setVisibility(View.GONE);
		}
    	// Both flags default to true, so with no stored keys both toggles start on; the listener
    	// below writes the same RECEIVEMASSAHE spelling, which must match exactly.
    	boolean isMessage = store.getBoolean("RECEIVEMASSAHE", true);//获取是否有消息
		boolean isPush = store.getBoolean("RECEIVEPUSH", true);//获取是否有推送
		if(isMessage){
			mBtnToggleButtnMessage.setToggleOn(true);
		}else{
			mBtnToggleButtnMessage.setToggleOff(true);
			// With messages off the push toggle starts greyed out, as the message listener leaves
			// it when messages are switched off; its on/off state still comes from RECEIVEPUSH.
			mBtnToggleButtnPush.setEnabled(false);
		}
		if(isPush){
			mBtnToggleButtnPush.setToggleOn(true);
		}else{
			mBtnToggleButtnPush.setToggleOff(true);
		}
		mBtnToggleButtnMessage.setOnToggleChanged(new ToggleButton.OnToggleChanged() {			
			@Override
			public void onToggle(boolean on) {
				// One editor collects both keys, so switching messages off stores RECEIVEMASSAHE
				// false and RECEIVEPUSH false in a single commit.
				SharedPreferences.Editor edit = store.edit();
				edit.putBoolean("RECEIVEMASSAHE", on);
				if (on) {
					// Turning messages back on only re-enables the push toggle; it neither resumes
					// push nor changes RECEIVEPUSH, which stays false until the push toggle itself
					// is turned on.
					mBtnToggleButtnPush.setEnabled(true);
				}else{
					//关闭消息时同时关闭推送
					edit.putBoolean("RECEIVEPUSH", false);
					JPushInterface.stopPush(getApplicationContext());//停止推送
					mBtnToggleButtnPush.setToggleOff(true);
					mBtnToggleButtnPush.setEnabled(false);
				}
				// commit() writes synchronously on the main thread; its success result is ignored.
				edit.commit();
			}
		});
		
		mBtnToggleButtnPush.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				SharedPreferences store = ApplicationUtil.getSharedPreferences();
				SharedPreferences.Editor edit = store.edit();
				// The flag is committed first, and JPush is then resumed or stopped to match it.
				edit.putBoolean("RECEIVEPUSH", on);
				edit.commit();
				if (on) {
					JPushInterface.resumePush(getApplicationContext());
				}else{
					JPushInterface.stopPush(getApplicationContext());
				}
			}
		});
		
    }
    
    

	/**
	 * xUtils binds this method as the click listener for the five listed views, and the switch
	 * dispatches on the clicked view's id.
	 */
	@Event(value={R.id.title_back_img,R.id.bt_pingjia,R.id.ll_yijfk,R.id.ll_xinsbz,R.id.ll_guanywm},type=View.OnClickListener.class)
	private void onClick(View v){
		// Only the help and about cases fill this bundle; both open MyGuanyuActy and differ only
		// in the title and the HttpConfig URL passed as myurl.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.bt_pingjia:
			//弹出对话框确认注销登录
			createcancorder();
			break;
		case R.id.ll_yijfk:
			// 意见反馈
			Intent intent = new Intent(MySettingAct.this, MyYijianActy.class);
			startActivity(intent);
			break;
		case R.id.ll_xinsbz:
			// 新手帮助
			Intent intent1 = new Intent(MySettingAct.this, MyGuanyuActy.class);
			bundle.putString("title", "新手帮助");
			bundle.putString("myurl", HttpConfig.help);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		case R.id.ll_guanywm:
			Intent intenta = new Intent(MySettingAct.this, MyGuanyuActy.class);
			bundle.putString("title", "关于我们");
			bundle.putString("myurl", HttpConfig.aboutus);
			intenta.putExtras(bundle);
			startActivity(intenta);
			break;
		default:
			break;
		}
	}
	
    
    /**
     * Shows a confirm/cancel dialog; only the positive button signs out, and the negative one just
     * closes it.
     */
    public void createcancorder() {
		CustomNormalDialog.Builder builder = new CustomNormalDialog.Builder(this); 
		builder.setMessage("确定注销登录吗？"); 
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
				SharedPreferences store = ApplicationUtil.getSharedPreferences();
				SharedPreferences.Editor edit = store.edit();
				//清空用户信息
				edit.putString("userid", "");
				// The other profile keys get placeholder values such as "1" or "请登录" rather than
				// being removed one by one.
				edit.putString("token", "1");
		        edit.putString("username", "请登录");
		        edit.putString("sex", "1");
		        edit.putString("mobile", "1");
		        edit.putString("avatar", "1");
		        edit.putString("remark", "");
		        edit.putString("districtName", "");
		        edit.putString("address", "");
				
		        
		        // HttpConfig holds the same session values as static fields, so they are reset
		        // too; anything reading them later in this process sees the signed-out values
		        // without rereading preferences.
		        HttpConfig.token = "1";
				HttpConfig.userId= "1";
				HttpConfig.name= "请登录";
				HttpConfig.balance = "0";
				HttpConfig.avatar = "1";
				HttpConfig.sex = "1";
				HttpConfig.mobile = "1";
				HttpConfig.remark = "";
				HttpConfig.districtName = "";
				HttpConfig.adressnum = "1";
				edit.putBoolean("is_login", false);
				HttpConfig.is_login = false;
				// SharedPreferences.Editor applies clear() first on commit, whatever the call
				// order, so every other key is removed, including both notification flags, while
				// the values put above are kept.
				edit.clear();
				edit.commit();
				 
				// The login screen is opened and this activity finished, so pressing Back from
				// login does not return to settings.
				Intent intent = new Intent(MySettingAct.this, LoginActy.class);
				  startActivity(intent);
				  finish();
			} 
		}); 
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
			dialog.dismiss();
			} 
			}); 
			builder.create().show(); 
			} 
}
