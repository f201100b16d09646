/*
 * Shared static values: one Bitmap slot plus string keys for camera actions, extras and lists. All
 * of them are public and mutable.
 */
package com.synebex.utils;

import android.graphics.Bitmap;

public class ComData {
	public static Bitmap tempPic;
	
	
	public static String ACTION_CAMERA="camera";
	public static String ComName_Camera="camera_name";
	public static String ComValue_Open="camera_open";
	public static String ComValue_TakePic="camera_takepic";
	public static String Parcle_ImgFloder="ImageFloder";
    public static String LSIT="list";

}
