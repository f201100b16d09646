/*
 * Holds an int image, a name starting as "" and a money amount that starts at 0.0.
 */
package com.synebex.model;

/**
 * 附近商店的商品行（图片为本地资源 id）
 */
public class NearbyShopListViewBean {
    private int listImg;
    private String name = "";
    /**
     * As a double, money can show binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004, so format it before display.
     */
    private double money;

    public int getListImg() {
        return listImg;
    }

    public void setListImg(int listImg) {
        this.listImg = listImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
