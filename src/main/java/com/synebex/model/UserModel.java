/*
 * Plain bean with a getter and setter for each field, so a property-based JSON reader can fill it.
 * Every value is a String except the two counts, which are boxed Integers.
 */
package com.synebex.model;

/**
 * The logged-in user as the login reply's "data" carries it (read with fastjson).
 */
public class UserModel {
    private String id;
    private String name;
    /**
     * Held as a String, so any arithmetic on it needs parsing first.
     */
    private String balance;
    private String avatar;
    private String sex;
    private String mobile;
    /**
     * Boxed, so an absent value stays null rather than 0, and unboxing it then throws.
     */
    private Integer countOrder;
    private Integer countBank;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public Integer getCountOrder() { return countOrder; }
    public void setCountOrder(Integer countOrder) { this.countOrder = countOrder; }
    public Integer getCountBank() { return countBank; }
    public void setCountBank(Integer countBank) { this.countBank = countBank; }
}
