package com.synebex.model;

/**
 * A bound bank card (id, card number, bank name and icon, reserved mobile, holder name), or a bank
 * type in the bank picker (id, name, icon).
 */
public class MyBankBean {

	private String id;
	private String bankNo;
	private String bank;
	private String bankicon;
	private String mobile;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBankicon() {
		return bankicon;
	}

	public void setBankicon(String bankicon) {
		this.bankicon = bankicon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
