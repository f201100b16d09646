/*
 * Bean for an area and its managing department: ids for the area, department, seller and region
 * levels, address and contact details, counts and a map point string. Every field is a String that
 * starts as "", so a field that was never set reads back as empty text, not null. Only a setter
 * can store null. The class has getters and setters and no logic.
 */
package com.synebex.model;

public class DistrictInfoModel {
	/**
	 * Because fields start as "", a check for a missing value should test for empty text, not only
	 * for null.
	 */
	private String id = "";
	private String name = "";
	private String address = "";
	private String departid = "";
	private String sellerId = "";
	/**
	 * houseNum and areaNum are held as text, so any arithmetic needs a parse first. An unset value
	 * is "", and Integer.parseInt rejects it with a NumberFormatException.
	 */
	private String houseNum = "";
	private String areaNum = "";
	private String houseType = "";
	/**
	 * provinceId, cityId and areaId are separate strings, and nothing here checks that they agree.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String areaId = "";
	/**
	 * The map point is kept as one string, and this class does not fix its format.
	 */
	private String mapPointStr = "";
	private String departTel = "";
	private String departMail = "";
	private String departStreet = "";
	private String departCommon = "";

	public String getDepartCommon() {
		return departCommon;
	}

	public void setDepartCommon(String departCommon) {
		this.departCommon = departCommon;
	}

	public String getDepartStreet() {
		return departStreet;
	}

	public void setDepartStreet(String departStreet) {
		this.departStreet = departStreet;
	}

	public String getDepartMail() {
		return departMail;
	}

	public void setDepartMail(String departMail) {
		this.departMail = departMail;
	}

	public String getDepartTel() {
		return departTel;
	}

	public void setDepartTel(String departTel) {
		this.departTel = departTel;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getMapPointStr() {
		return mapPointStr;
	}

	public void setMapPointStr(String mapPointStr) {
		this.mapPointStr = mapPointStr;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(String areaNum) {
		this.areaNum = areaNum;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
