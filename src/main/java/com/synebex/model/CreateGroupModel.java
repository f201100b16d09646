/*
 * Plain bean for a created group, with only getters and setters. Every field is a String, the date
 * and the counts included, so callers have to parse numbers themselves.
 */
package com.synebex.model;

public class CreateGroupModel {
	private String id;

	/**
	 * Getter and setter names keep the underscore spelling of the fields, as in getCreat_datetime.
	 */
	private String creat_datetime;

	private String affiche;

	/**
	 * max_number and number are Strings, so compare them only after a numeric parse: as text, "10"
	 * sorts before "9".
	 */
	private String max_number;

	private String name;

	private String introduce;

	private String create_user_id;
	private String number;
	/**
	 * portrait and qr_code hold strings, not image data.
	 */
	private String portrait;
	private String qr_code;
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreat_datetime() {
		return creat_datetime;
	}

	public void setCreat_datetime(String creat_datetime) {
		this.creat_datetime = creat_datetime;
	}

	public String getAffiche() {
		return affiche;
	}

	public void setAffiche(String affiche) {
		this.affiche = affiche;
	}

	public String getMax_number() {
		return max_number;
	}

	public void setMax_number(String max_number) {
		this.max_number = max_number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}


}
