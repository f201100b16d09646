/*
 * Holds one balance record as text fields: times, id, sn, money, pay type label, payRequest and
 * balance. Nothing is parsed, so amounts and times stay exactly as supplied.
 */
package com.synebex.model;

public class BalanceInfoBean {
    /**
     * createTime and payTime are kept as text, and no format is enforced.
     */
    private String createTime;
    private String id;
    private String sn;
    /**
     * money and balance are Strings, so any arithmetic needs them parsed first.
     */
    private String money;
    private String payTypeStr;
    private String payRequest;
    private String balance;
    private String payTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public void setPayRequest(String payRequest) {
        this.payRequest = payRequest;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
