package com.pelvenix.autoupdate.library;

/**
 * 通知方式：
 * 使用类型对话框的方式app内部进行通知
 * 使用广播的方式向外部进行通知
 */
public enum NotifyStyle {
	/**
	 * Chooses how a found version is delivered to the app.
	 */
	Broadcast, /* 广播通知 */
	Dialog,   /* 对话框通知 */
	Callback /* 回调方式 */
}
