/*
 * Mutable record of one area choice: id, name, address and a selected flag, which default to empty
 * strings and false.
 */
package com.synebex.model;

public class ChioceNeigModel {
    //小区id
    public String neigId = "";
    //小区名
    public String name = "";
    //小区地址
    public String address = "";
    //是否选择状态
    public boolean isSele = false;
    public ChioceNeigModel() {
        super();
    }
}
