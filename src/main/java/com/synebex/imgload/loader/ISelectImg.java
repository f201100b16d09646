/*
 * Declares three boolean operations that check, add and remove one image string in a selection.
 */
package com.synebex.imgload.loader;

public interface ISelectImg {
	/**
	 * 判断是否已经添加
	 */
	 boolean isSelectImg(String img);
	 /**
	  * 添加图片
	  */
	 boolean doSelectImg(String img);
	 /**
	  * 删除图片
	  */
	 boolean unSelectImg(String img);
}
