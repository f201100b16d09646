/*
 * Holds an id and a URL string for one image, with getters and setters and no checks.
 */
package com.synebex.model;

public class ImgersInfoModel {
	private String id;
	private String xxxurl;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getXxxurl() {
		return xxxurl;
	}
	public void setXxxurl(String xxxurl) {
		this.xxxurl = xxxurl;
	}
	
}
