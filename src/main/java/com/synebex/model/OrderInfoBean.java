/*
 * Summary bean for an order in a list: id, shop name, status text, an image string, item count,
 * time, total and cancel remark, plus five action flags. Compared with OrderDetailBean it adds a
 * confirm flag and has no buyer or seller contacts and no goods list. It has getters and setters
 * only.
 */
package com.synebex.model;

public class OrderInfoBean {

	private String id;
	private String shopName;
	private String orderStatusStr;
	/**
	 * goodsImages is a single String, and this class does not split it into separate image paths.
	 */
	private String goodsImages;//商品图片
	/**
	 * countGoods is text, so counting or summing needs a parse first.
	 */
	private String countGoods;
	private String freTime;
	private String totalFee;
	private String cancelRemark;
	/**
	 * All five flags default to false until a setter runs.
	 */
	private boolean isCanCancel;
	private boolean isCanPay;
	private boolean isCanRate;
	private boolean isCanDelete;
	private boolean isCanConfirm;


	public boolean isCanConfirm() {
		return isCanConfirm;
	}

	/**
	 * Pairs with isCanConfirm in the boolean bean pattern and writes the isCanConfirm field.
	 */
	public void setCanConfirm(boolean canConfirm) {
		isCanConfirm = canConfirm;
	}

	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}



	public void setShopName(String shopName) {
		this.shopName = shopName;
	}



	public String getOrderStatusStr() {
		return orderStatusStr;
	}



	public String getCancelRemark() {
		return cancelRemark;
	}



	public void setCancelRemark(String cancelRemark) {
		this.cancelRemark = cancelRemark;
	}



	public void setOrderStatusStr(String orderStatusStr) {
		this.orderStatusStr = orderStatusStr;
	}



	public String getGoodsImages() {
		return goodsImages;
	}



	public void setGoodsImages(String goodsImages) {
		this.goodsImages = goodsImages;
	}



	public String getCountGoods() {
		return countGoods;
	}



	public void setCountGoods(String countGoods) {
		this.countGoods = countGoods;
	}



	public String getFreTime() {
		return freTime;
	}



	public void setFreTime(String freTime) {
		this.freTime = freTime;
	}



	public String getTotalFee() {
		return totalFee;
	}



	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}



	public boolean isCanDelete() {
		return isCanDelete;
	}



	public void setCanDelete(boolean canDelete) {
		isCanDelete = canDelete;
	}



	public boolean isCanRate() {
		return isCanRate;
	}



	public void setCanRate(boolean canRate) {
		isCanRate = canRate;
	}



	public boolean isCanCancel() {
		return isCanCancel;
	}



	public void setCanCancel(boolean canCancel) {
		isCanCancel = canCancel;
	}



	public boolean isCanPay() {
		return isCanPay;
	}



	public void setCanPay(boolean canPay) {
		isCanPay = canPay;
	}



	
}
