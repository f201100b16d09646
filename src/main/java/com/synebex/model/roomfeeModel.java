package com.synebex.model;

/**
 * fee is a String starting at "0.0"; payitem starts null until set.
 */
public class roomfeeModel {
	//id
	public int id = 0;
	//备注
	public String remark = "";
	//费用
	public String fee = "0.0";
	//卖家Id
	public int sellerId = 0;
	//小区Id
	public int districtId = 0;
	//所属楼栋Id
	public int buildId = 0;
	//所属房屋Id
	public int roomId = 0;
	//收费项目Id
	public int payitemId = 0;
	//住户Id
	public int puserId = 0;
	//收费项目
	public PayitemModel payitem = null;
}
