/*
 * Holds one home-list entry: a numeric typeId plus text fields for id, title, browse count, price,
 * date, image string, content, district, and the posting user's name and avatar. Each field has a
 * getter and setter, with no conversion.
 */
package com.synebex.model;

public class HomeListBean {
    /**
     * typeId is the only int field and is 0 until set; every other field starts as null.
     */
    private int typeId;
    private String listId;
    private String title;
    /**
     * browseNum and price are Strings, so sorting or summing them needs parsing first.
     */
    private String browseNum;
    private String price;
    private String date;
    /**
     * A single String; this class neither splits it nor checks it.
     */
    private String imageStr;
    private String content;
    private String districtName;
    private String userName;
    private String userImg;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
