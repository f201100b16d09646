/*
 * Broadcast receiver that reads the Version parcelable stored under the "data" extra and forwards
 * it to the subclass's onVersion; an intent without that extra gives null.
 */
package com.pelvenix.autoupdate.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**  
 * 版本信息回调接口
 * 评估成功后或获取更新版本结果失败后回调   
 */
public abstract class VersionReceiver extends BroadcastReceiver{

	@Override
	public final void onReceive(Context context, Intent intent) {
		Version newVersion = (Version) intent.getParcelableExtra("data");
		onVersion(newVersion);
	}
	
	/**
	 * 广播回调结果
	 * @param version	获取的更新版本信息
	 */
	protected abstract void onVersion(Version version);

}
