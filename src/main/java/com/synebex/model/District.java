/*
 * Public-field record of an area's name, phone, location and authentication flag, which default to
 * empty strings and false.
 */
package com.synebex.model;

public class District {
   //小区名称
   public String name = "";
   //小区手机号码
   public String moblie = "";
   //小区地址
    public String loacation = "";
    //是否认证
    public boolean is_authentication = false;

    public District() {
        super();
    }
}
