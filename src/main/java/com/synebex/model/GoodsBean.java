/*
 * Carries one order line's id, name, images, norms, quantity and price as unparsed strings set by
 * the caller.
 */
package com.synebex.model;

/**
 * One goods line of an order.
 */
public class GoodsBean {
    private String id;
    private String goodsName;
    private String goodsImages;
    private String goodsNorms;
    /**
     * num and price are text, so a line total needs both parsed to numbers first.
     */
    private String num;
    private String price;

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsImages(String goodsImages) {
        this.goodsImages = goodsImages;
    }

    public void setGoodsNorms(String goodsNorms) {
        this.goodsNorms = goodsNorms;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
