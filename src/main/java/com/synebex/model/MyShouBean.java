/*
 * Holds id, name, price, logo, mapPoint and score as strings set by the caller; price and score
 * are text and are not parsed here.
 */
package com.synebex.model;

/**
 * 收藏的商品或店铺
 */
public class MyShouBean {
    private String id;
    private String name;
    private String price;
    private String logo;
    /**
     * Stored as one string; no coordinate parsing happens here.
     */
    private String mapPoint;
    private String score;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public void setMapPoint(String mapPoint) { this.mapPoint = mapPoint; }
    public void setScore(String score) { this.score = score; }
}
