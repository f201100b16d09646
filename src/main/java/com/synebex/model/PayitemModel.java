package com.synebex.model;

/**
 * chargingItem starts at 2, while the other numeric fields start at 0.
 */
public class PayitemModel {
	//缴费项目Id
	public int id = 0;
	//名称
	public String name = "";
	//金额
	public String price = "0.0";
	//卖家Id
	public int sellerId = 0;
	//计费类型
	public int chargingItem = 2;
	//计费单位
	public int chargingUnit = 0;

    public PayitemModel() {
        super();
    }
}
