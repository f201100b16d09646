/*
 * Holds a network image URL, a Bitmap field left null by CreateNode, and two integers that
 * CreateNode copies from the caller.
 */
package com.synebex.utils;

import android.graphics.Bitmap;

public class NetImageNode {
	public String url = ""; // is used to download net image
	public Bitmap bitmap = null;

	public int arg1 = 0;
	public int arg2 = 0;

	public static NetImageNode CreateNode(String Url, int Arg1, int Arg2) {
		NetImageNode result = new NetImageNode();
		result.url = Url;
		result.arg1 = Arg1;
		result.arg2 = Arg2;
		result.bitmap = null;
		return result;
	}
}
