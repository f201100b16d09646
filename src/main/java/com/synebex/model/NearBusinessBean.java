/*
 * Holds a shop's image as an int, plus name, evaluate, adress and type as strings that start as ""
 * rather than null.
 */
package com.synebex.model;

/**
 * 附近商家（图片为本地资源 id）
 */
public class NearBusinessBean {
    /**
     * 0 until set, and 0 is not a valid Android resource id.
     */
    private int businessImg;
    private String shopName = "";
    /**
     * Held as text and not parsed.
     */
    private String evaluate = "";
    private String adress = "";
    private String type = "";

    public int getBusinessImg() {
        return businessImg;
    }

    public void setBusinessImg(int businessImg) {
        this.businessImg = businessImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
