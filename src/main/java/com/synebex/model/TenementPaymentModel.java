/*
 * Three public String fields: a total, a month and a Status value.
 */
package com.synebex.model;

public class TenementPaymentModel {
	public String total;
	public String month;
	/**
	 * Status is a String, not a boolean, so tests on it compare text.
	 */
	public String Status; // 是否缴费
}
