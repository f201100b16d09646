/*
 * submit enqueues the version's url with the system DownloadManager, titled with its name and
 * note. It then registers a one-shot receiver on the application context that waits for that
 * download to finish and opens the file with an APK-typed ACTION_VIEW intent.
 */
package com.pelvenix.autoupdate.library;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * 用系统下载服务下载安装包，下载完成后交给系统安装
 */
public class Downloads {

	public void submit(Context ctx, Version version) {
		final Context app = ctx.getApplicationContext();
		final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.url));
		request.setTitle(version.name);
		request.setDescription(version.note);
		request.setMimeType("application/vnd.android.package-archive");
		final long id = manager.enqueue(request);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Completion broadcasts come for every download, so any id but this one is
				// ignored.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
					return;
				}
				app.unregisterReceiver(this);
				// This is null when the download did not succeed, and then nothing is opened.
				Uri apk = manager.getUriForDownloadedFile(id);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(apk, "application/vnd.android.package-archive");
					// NEW_TASK is needed to start an activity from the application context. The
					// read grant lets the opening app read the content URI.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					app.startActivity(install);
				}
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
