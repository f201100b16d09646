/*
 * Handler that keeps the Context passed to it and adds no message handling of its own.
 */
package com.synebex.utils;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
	
}
