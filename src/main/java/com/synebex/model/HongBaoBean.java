/*
 * Holds one HongBao entry: id, money, brief, logo, name, area and ableDateTime as text; beginTime
 * and endTime as longs; and sendNum, limitNum, sendUserCount and status as ints. All are stored as
 * given, with no checks between them.
 */
package com.synebex.model;

public class HongBaoBean {
    private String id;
    /**
     * Text, so amounts must be parsed before any arithmetic.
     */
    private String money;
    /**
     * beginTime and endTime are longs. No unit is fixed here, and nothing checks that beginTime is
     * not after endTime.
     */
    private long beginTime;
    private long endTime;
    private String brief;
    private String logo;
    private String name;
    private String area;
    /**
     * A separate text field, not computed from beginTime or endTime.
     */
    private String ableDateTime;
    /**
     * sendNum, limitNum and sendUserCount are independent ints starting at 0; nothing keeps
     * sendNum within limitNum.
     */
    private int sendNum;
    private int limitNum;
    private int sendUserCount;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAbleDateTime() {
        return ableDateTime;
    }

    public void setAbleDateTime(String ableDateTime) {
        this.ableDateTime = ableDateTime;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getSendUserCount() {
        return sendUserCount;
    }

    public void setSendUserCount(int sendUserCount) {
        this.sendUserCount = sendUserCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
