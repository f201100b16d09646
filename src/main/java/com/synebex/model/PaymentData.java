package com.synebex.model;

/**
 * id starts at 5, times are plain ints, and roomfee starts null.
 */
public class PaymentData {
	//id
	public int id = 5;
	//费用
	public String fee = "0.0";
	//费用类型
	public int status = 0;
	//卖家Id
	public int sellerId = 0;
	//小区Id
	public int districtId = 0;
	//所属楼栋Id
	public int buildId = 0;
	//所属房屋Id
	public int roomId = 0;
	//收费类型Id
	public int roomfeeId = 0;
	//住户Id
	public int puserId = 0;
	//开始时间
	public int beginTime = 0;
	//结束时间
	public int endTime = 0;
	//缴费时间
	public int payTime = 0;
	//生成账单月份
	public int createMonth = 0;
	//缴费项目
	public roomfeeModel roomfee = null;
}
