/*
 * Shared static state: an int defaulting to 9 and a mutable list of activities.
 */
package com.synebex.viewutils.imageutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 9;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
