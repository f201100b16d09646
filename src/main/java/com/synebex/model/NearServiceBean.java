/*
 * Holds a service image as an int that is 0 until set, plus shop name and adress as strings that
 * start as "" rather than null.
 */
package com.synebex.model;

/**
 * 附近服务（图片为本地资源 id）
 */
public class NearServiceBean {
    private int serviceImg;
    private String shopName = "";
    private String adress = "";

    public int getServiceImg() {
        return serviceImg;
    }

    public void setServiceImg(int serviceImg) {
        this.serviceImg = serviceImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }
}
