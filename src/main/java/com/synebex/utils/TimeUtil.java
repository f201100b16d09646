/*
 * Combines static date formatting helpers with a resend countdown on a TextView. RunTimer starts a
 * Timer that decrements time on a background thread and posts message 1 to a Handler. The Handler
 * shows the remaining seconds on a disabled button, and at zero it cancels the timer and restores
 * the original text and enabled state. getday and getHourFromLongs treat their input as epoch
 * milliseconds, while the other formatters treat it as seconds and multiply it by 1000.
 */
package com.synebex.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeUtil {
	private Timer timer;
	/**
	 * Starts at 60 and is never reset, so calling RunTimer again on the same object ends on its
	 * first tick.
	 */
	private int time = 60;
	private TextView btnSure;
	private String btnText;
	/**
	 * A Handler built without a Looper binds to the creating thread's Looper, so TimeUtil must be
	 * constructed on the UI thread for the view updates to be legal.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 在UI线程中更新倒计时按钮
			switch (msg.what) {
			case 1:
				if (time > 0) {
					btnSure.setEnabled(false);
					btnSure.setText(time + "秒后重新发送");
					btnSure.setTextSize(14);
				} else {
					timer.cancel();
					btnSure.setText(btnText);
					btnSure.setEnabled(true);
					btnSure.setTextSize(14);
				}
				break;
			default:
				break;
			}
		}
	};

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdfdayt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sdfhour = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sdfpiont = new SimpleDateFormat("yyyy.MM.dd");
	private static SimpleDateFormat sdfcn = new SimpleDateFormat("yyyy年MM月dd日");
	private static final SimpleDateFormat	datetimeFormat	= new SimpleDateFormat("yyyyMMddHHmmss");

	public static String getday(String createtime){
		String d = sdf.format(new Date(Long.valueOf(createtime)));
		return d;
	}

    public static String getdayandtime(String createtime){
        String d = sdfdayt.format(new Date(Long.valueOf(createtime)*1000));
        return d;
    }

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String getDayFromLong(Long value) {

		return sdf.format(new Date(value * 1000));
	}

    public static String getHourFromLongs(Long value) {

        return sdfhour.format(new Date(value));
    }

	public static String getDayFromLongCN(Long value) {

		return sdfcn.format(new Date(value * 1000));
	}

	public static String getPointDayFromLong(Long value) {

		return sdfpiont.format(new Date(value * 1000));
	}

	public TimeUtil(TextView btnSure, String btnText) {
		this.btnSure = btnSure;
		this.btnText = btnText;
	}

	public void RunTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() { // 创建一个新的计时器任务
			@Override
			public void run() {
				time--;
				Message msg = handler.obtainMessage(); // 创建消息
				msg.what = 1; // 设置消息标识
				handler.sendMessage(msg); // 发送消息到Handler
			}
		};
		// The first tick comes after 100 ms and then one every second. The button reads "59秒后重新发送"
		// at 0.1 s, and the 60th tick at 59.1 s sees time 0 and restores the button.
		timer.schedule(task, 100, 1000);
	}

}
