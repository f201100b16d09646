/*
 * Holds the chosen images in one static list that AlbumActivity appends to and counts toward its
 * limit.
 */
package com.synebex.viewutils;

import com.synebex.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
