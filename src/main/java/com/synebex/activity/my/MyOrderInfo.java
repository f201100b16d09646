/*
 * Plain holder for one order row: id and title default to empty strings, status to 0, and the
 * other fields to null.
 */
package com.synebex.activity.my;

public class MyOrderInfo {

    public String id = "";
    // 商品标题
    public String title = "";
    // 订单状态
    public int status = 0;
    // 卖家ID
    public String sellerId;
    // 商品ID
    public String goodsId;
    // 缩略图片
    public String[] images = null;

}
