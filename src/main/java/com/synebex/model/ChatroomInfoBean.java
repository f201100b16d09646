/*
 * Plain holder for one chat-room entry: sender name, text, a time string, and image, thumbnail and
 * voice URIs plus an in-memory bitmap, each with a getter and setter and no logic.
 */
package com.synebex.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class ChatroomInfoBean {
	private Uri roomimg;
	private Uri thumUri;
	/**
	 * Holds a decoded Bitmap directly, unlike the other media fields, which are URIs.
	 */
	private Bitmap roombit;
	private String sendname;
	/**
	 * This is a text field, not an Android Context.
	 */
	private String context;
	private String roomtime;
	 private Uri roomvoice;
	 
	 public String getSendname() {
		return sendname;
	}
	public Bitmap getRoombit() {
		return roombit;
	}
	public void setRoombit(Bitmap roombit) {
		this.roombit = roombit;
	}
	public Uri getRoomimg() {
		return roomimg;
	}
	public void setRoomimg(Uri roomimg) {
		this.roomimg = roomimg;
	}
	 public Uri getThumUri() {
			return thumUri;
		}

		public void setThumUri(Uri thumUri) {
			this.thumUri = thumUri;
		}
	public Uri getRoomvoice() {
		return roomvoice;
	}
	public void setRoomvoice(Uri roomvoice) {
		this.roomvoice = roomvoice;
	}
	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getRoomtime() {
		return roomtime;
	}
	public void setRoomtime(String roomtime) {
		this.roomtime = roomtime;
	}
	 
}
