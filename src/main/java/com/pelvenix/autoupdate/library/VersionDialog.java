/*
 * Builds an update prompt for one Version in the constructor, shown later with show(): accepting
 * dismisses and passes the version to downloads.submit, while postponing saves its code in the
 * activity's private preferences.
 */
package com.pelvenix.autoupdate.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class VersionDialog {
	private Dialog mDialog = null;
	
	public VersionDialog(final Context ctx,final Version version,final Downloads downloads){
		// ctx must be an Activity; this cast and the one in the negative handler both depend on
		// it.
		UpdateDialog.Builder builder = new UpdateDialog.Builder((Activity) ctx);
		builder.setTitle("更新提示！");
		builder.setMessage(version.note);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloads.submit(ctx,version);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences pres = ((Activity) ctx).getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pres.edit();
				// Overwrites any earlier code stored under the same key, then commits
				// synchronously.
				editor.putInt("versionCode", version.code);
				editor.commit();
				dialog.dismiss();
			}
		});
		mDialog = builder.create();
	}
	
	public void show(){
		try {
			mDialog.show();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.getStackTrace();
		}
	}
}
