/*
 * A plain data holder for one district record: sixteen String fields, an int count and a boolean
 * selection flag, each reached through a matching getter and setter. There is no constructor or
 * validation, so a new instance has every String field null, totalCount 0 and isSeleted false
 * until the setters fill them. toString prints every field on one line for logging.
 */
package com.synebex.Javabean;

public class Districtbean {

	private String id;
	private String name;
	private String address;
	private String departid;
	private String sellerId;
	/**
	 * Kept as a String like the other fields, so no numeric parsing or range check happens in this
	 * class.
	 */
	private String houseNum;
	private String areaNum;
	private String houseType;
	private String provinceId;
	private String cityId;
	private String areaId;
	/**
	 * Held as one opaque string; this class never splits or parses it.
	 */
	private String mapPointStr;
	private String departTel;
	private String departMail;
	private String departStreet;
	private String departCommon;
	/**
	 * The only numeric field; it defaults to 0 when no setter has been called.
	 */
	private int    totalCount;


	/**
	 * Returns the selection flag declared further down; it is false until setSeleted(true) is
	 * called.
	 */
	public boolean isSeleted() {
		return isSeleted;
	}

	public void setSeleted(boolean seleted) {
		isSeleted = seleted;
	}

	/**
	 * Declared after its accessors but still a normal instance field, so it defaults to false.
	 */
	private boolean isSeleted;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	public String getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(String areaNum) {
		this.areaNum = areaNum;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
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

	public String getDepartTel() {
		return departTel;
	}

	public void setDepartTel(String departTel) {
		this.departTel = departTel;
	}

	public String getDepartMail() {
		return departMail;
	}

	public void setDepartMail(String departMail) {
		this.departMail = departMail;
	}

	public String getDepartStreet() {
		return departStreet;
	}

	public void setDepartStreet(String departStreet) {
		this.departStreet = departStreet;
	}

	public String getDepartCommon() {
		return departCommon;
	}

	public void setDepartCommon(String departCommon) {
		this.departCommon = departCommon;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public String toString() {
		// Null String fields print as 'null' inside the quotes, while totalCount and isSeleted
		// print unquoted; for example, a bean with only id "7" set gives Districtbean{id='7',
		// name='null', ..., totalCount=0, isSeleted=false}.
		return "Districtbean{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", address='" + address + '\'' +
				", departid='" + departid + '\'' +
				", sellerId='" + sellerId + '\'' +
				", houseNum='" + houseNum + '\'' +
				", areaNum='" + areaNum + '\'' +
				", houseType='" + houseType + '\'' +
				", provinceId='" + provinceId + '\'' +
				", cityId='" + cityId + '\'' +
				", areaId='" + areaId + '\'' +
				", mapPointStr='" + mapPointStr + '\'' +
				", departTel='" + departTel + '\'' +
				", departMail='" + departMail + '\'' +
				", departStreet='" + departStreet + '\'' +
				", departCommon='" + departCommon + '\'' +
				", totalCount=" + totalCount +
				", isSeleted=" + isSeleted +
				'}';
	}
}
