/*
 * Plain String fields set and read through accessors; nothing is validated or derived, so each
 * value is kept exactly as set and starts as null.
 */
package com.synebex.model;

/**
 * A delivery address, or one region (province, city, area) of the region pickers.
 */
public class AdressInfoBean {
    /**
     * The field and its accessors use this spelling, so any mapping by name must use it too.
     */
    private String adressid;
    private String name;
    /**
     * Kept as text rather than a boolean; no value is interpreted here.
     */
    private String isDefault;
    private String detailAddress;
    /**
     * Each region level is stored as an id and name pair. The setters do not keep the pair
     * consistent, so setting one leaves the other unchanged.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String mobile;
    private String mapPoint;

    public String getAdressid() {
        return adressid;
    }

    public void setAdressid(String adressid) {
        this.adressid = adressid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMapPoint(String mapPoint) {
        this.mapPoint = mapPoint;
    }
}
