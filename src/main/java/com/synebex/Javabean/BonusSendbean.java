package com.synebex.Javabean;

/**
 * One row of the issued red-packet list (Promotion.lists), read and written by Gson, so every field the row shows is declared.
 */
public class BonusSendbean {
	private String id;
	private String name;
	private String money;
	private String limitMoney;
	private String status;
	private String surplusNum;
	private String beginTimeToStr;
	private String endTimeToStr;

	public void setStatus(String status) {
		this.status = status;
	}
}
