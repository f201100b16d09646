/*
 * Bean for the full detail of one order: identifiers, payment and delivery text, buyer and seller
 * contacts, the total fee, a list of GoodsBean and boolean flags that say which actions are
 * allowed. It has getters and setters only. No flag is worked out from another here, so each flag
 * reflects only what was set. Fees and times are held as Strings.
 */
package com.synebex.model;

import java.util.List;

public class OrderDetailBean {

	private String statusFlowImage;
	private String sn;
	private String payType;
	private String freTime;
	private String address;
	private String buyername;
	private String buyermobile;
	/**
	 * totalFee is text, so sums or comparisons need parsing, and "" or null fails a numeric parse.
	 */
	private String totalFee;
	/**
	 * The isCan flags default to false, so an order whose flags were never set offers no action.
	 */
	private boolean isCanCancel;
	private boolean isCanPay;
	private boolean isCanRate;
	private String sellerTel;
	private String sellerName;
	private String cancelRemark;

	public boolean isCanDelete() {
		return isCanDelete;
	}

	/**
	 * Setters follow the boolean bean pattern: setCanDelete pairs with isCanDelete and writes the
	 * isCanDelete field.
	 */
	public void setCanDelete(boolean canDelete) {
		isCanDelete = canDelete;
	}

	private boolean isCanDelete;

	public List<GoodsBean> getGoodsBeen() {
		return goodsBeen;
	}

	public void setGoodsBeen(List<GoodsBean> goodsBeen) {
		this.goodsBeen = goodsBeen;
	}

	/**
	 * Starts as null. The setter stores the list it is given, not a copy, so later changes to that
	 * list show through the getter.
	 */
	private List<GoodsBean> goodsBeen;
	public String getSellerName() {
		return sellerName;
	}



	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}



	public String getSellerTel() {
		return sellerTel;
	}



	public void setSellerTel(String sellerTel) {
		this.sellerTel = sellerTel;
	}


	public String getBuyername() {
		return buyername;
	}



	public void setBuyername(String buyername) {
		this.buyername = buyername;
	}



	public String getBuyermobile() {
		return buyermobile;
	}



	public void setBuyermobile(String buyermobile) {
		this.buyermobile = buyermobile;
	}



	public String getAddress() {
		return address;
	}



	public void setAddress(String address) {
		this.address = address;
	}



	public String getPayType() {
		return payType;
	}



	public void setPayType(String payType) {
		this.payType = payType;
	}



	public String getFreTime() {
		return freTime;
	}



	public void setFreTime(String freTime) {
		this.freTime = freTime;
	}



	public String getSn() {
		return sn;
	}



	public void setSn(String sn) {
		this.sn = sn;
	}



	public String getCancelRemark() {
		return cancelRemark;
	}



	public void setCancelRemark(String cancelRemark) {
		this.cancelRemark = cancelRemark;
	}



	public String getTotalFee() {
		return totalFee;
	}



	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}



	public String getStatusFlowImage() {
		return statusFlowImage;
	}



	public void setStatusFlowImage(String statusFlowImage) {
		this.statusFlowImage = statusFlowImage;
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
