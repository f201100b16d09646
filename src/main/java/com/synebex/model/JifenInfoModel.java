/*
 * Holds one record as four strings set and read through accessors; money and integral are text, so
 * any sum or comparison needs them parsed first.
 */
package com.synebex.model;

/**
 * 积分明细 row: description, money, creation day and points.
 */
public class JifenInfoModel {

	private String desc;
	private String money;
	/**
	 * Stored as given, with no date format enforced.
	 */
	private String createDay;
	private String integral;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateDay() {
		return createDay;
	}

	public void setCreateDay(String createDay) {
		this.createDay = createDay;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
