/*
 * Bean for one posted entry: ids, title, text, time, counters, praise state, image and voice
 * strings, plus a nested IndexUser and DistrictInfoModel. Every String field starts as "" except
 * isPraise, which stays null until it is set, so code that reads it must handle null. The nested
 * objects are also null until set.
 */
package com.synebex.model;

public class IndexContent {
	private String id = "";
	private String pid = "";
	private String title = "";
	private String content = "";
	private String adressId = "";
	private String createTime = "";
	/**
	 * rateNum and goodNum are text. An unset value is "", and Integer.parseInt fails on it, so
	 * counters need an empty check before parsing.
	 */
	private String rateNum = "";
	private String goodNum = "";
	private String userId = "";
	private String isPraise;
	/**
	 * image and voice each hold a single string, and this class does not split them into lists.
	 */
	private String image = "";
	private String voice = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private IndexUser indexUser;

	public IndexUser getIndexUser() {
		return indexUser;
	}

	public void setIndexUser(IndexUser indexUser) {
		this.indexUser = indexUser;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getRateNum() {
		return rateNum;
	}

	public void setRateNum(String rateNum) {
		this.rateNum = rateNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAdressId() {
		return adressId;
	}

	public void setAdressId(String adressId) {
		this.adressId = adressId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Links the entry to a full area record besides adressId, and this class does not keep the two
	 * in step.
	 */
	private DistrictInfoModel districtInfoModel;

	public DistrictInfoModel getDistrictInfoModel() {
		return districtInfoModel;
	}

	public void setDistrictInfoModel(DistrictInfoModel districtInfoModel) {
		this.districtInfoModel = districtInfoModel;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

}
