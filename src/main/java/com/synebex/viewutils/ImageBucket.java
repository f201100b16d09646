/*
 * Plain holder for a bucket name, its image items and a separately kept count.
 */
package com.synebex.viewutils;

import com.synebex.model.ImageItem;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
