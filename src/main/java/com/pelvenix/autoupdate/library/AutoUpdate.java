/*
 * Setters fill in the url, parser, RemoteHandler, style and callback, and all of them must be set
 * before check(). check() hands the url, the parser and an inner callback to the handler and runs
 * the handler on a new thread. The handler's result is posted back to the main thread, filtered by
 * isNew, and passed to deliver. deliver then takes the Dialog, Broadcast or Callback path from
 * style, which defaults to Dialog.
 */
package com.pelvenix.autoupdate.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 检查更新：在后台线程用 RemoteHandler 请求 url，用 VersionParser 解析，
 * 版本比当前应用新且未被“以后再说”跳过时，按 NotifyStyle 通知；
 * 广播和回调方式在失败或没有新版本时以 null 通知
 */
public class AutoUpdate {
	/** 广播方式的 Action，VersionReceiver 从 extra "data" 取得版本 */
	public static final String ACTION_VERSION = "com.pelvenix.autoupdate.VERSION";

	private final Context ctx;
	private String url;
	private VersionParser parser;
	private RemoteHandler handler;
	private NotifyStyle style = NotifyStyle.Dialog;
	private Callback callback;
	/**
	 * Passed to each VersionDialog this instance shows.
	 */
	private Downloads downloads = new Downloads();

	/**
	 * 对话框方式需要 Activity
	 */
	public AutoUpdate(Context ctx) {
		this.ctx = ctx;
	}

	public AutoUpdate setUrl(String url) {
		this.url = url;
		return this;
	}

	public AutoUpdate setParser(VersionParser parser) {
		this.parser = parser;
		return this;
	}

	public AutoUpdate setHandler(RemoteHandler handler) {
		this.handler = handler;
		return this;
	}

	public AutoUpdate setStyle(NotifyStyle style) {
		this.style = style;
		return this;
	}

	public AutoUpdate setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	public void check() {
		// The handler reports from its worker thread. Posting through a main-looper Handler makes
		// deliver show dialogs, send broadcasts and call the callback on the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		handler.setOptions(url, parser, new Callback() {
			@Override
			public void onVersion(final Version version) {
				main.post(new Runnable() {
					@Override
					public void run() {
						deliver(isNew(version) ? version : null);
					}
				});
			}
		});
		// The handler runs as a Runnable on a new thread on each call to check().
		new Thread(handler).start();
	}

	private boolean isNew(Version version) {
		if (version == null) {
			return false;
		}
		try {
			// A version is not newer unless the remote code is above the installed versionCode.
			// With 12 installed, a remote 12 or 11 gives false and a remote 13 goes on. Missing
			// package info also counts as not newer.
			if (version.code <= ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// The skip check needs Activity preferences, so a non-Activity context never skips. A
		// remote 13 with 13 stored under "versionCode" is hidden; the default 0 or a stored 12
		// lets it through.
		return !(ctx instanceof Activity)
				|| ((Activity) ctx).getPreferences(Context.MODE_PRIVATE).getInt("versionCode", 0) != version.code;
	}

	private void deliver(Version version) {
		switch (style) {
			case Dialog:
				if (version != null) {
					new VersionDialog(ctx, version, downloads).show();
				}
				break;
			case Broadcast:
				// The broadcast is sent even when version is null, so receivers also hear of no
				// update. setPackage keeps it inside this app.
				ctx.sendBroadcast(new Intent(ACTION_VERSION).setPackage(ctx.getPackageName()).putExtra("data", version));
				break;
			case Callback:
				callback.onVersion(version);
				break;
		}
	}
}
