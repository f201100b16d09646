/*
 * Holds a neighbourhood name, building, room and id as strings that start as "", plus a
 * SellerModel reference that starts as null.
 */
package com.synebex.model;

/**
 * 我的小区：小区名、楼栋、房间（未认证时为 "0"）
 */
public class MyNeighbourhoodBean {
    /**
     * The fields start with capitals, but the accessors use the usual getNeighName style.
     */
    private String NeighName = "";
    private String Build = "";
    private String Room = "";
    private String Id = "";
    /**
     * The only field without an empty default, so getSellerModel returns null until it is set.
     */
    private SellerModel sellerModel;

    public String getNeighName() {
        return NeighName;
    }

    public void setNeighName(String neighName) {
        NeighName = neighName;
    }

    public String getBuild() {
        return Build;
    }

    public void setBuild(String build) {
        Build = build;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public SellerModel getSellerModel() {
        return sellerModel;
    }

    public void setSellerModel(SellerModel sellerModel) {
        this.sellerModel = sellerModel;
    }
}
