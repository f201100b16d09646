/*
 * Holds two static values shared across the process, with their defaults.
 */
package com.synebex.activity.home;

/**
 * 共享数据
 */
public class ComData
{
	public static int popwindow_close=1;
	public static boolean ispay=false;
}
