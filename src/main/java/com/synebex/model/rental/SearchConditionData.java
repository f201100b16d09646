/*
 * Search-filter options that Gson reads from JSON: four lists of name/value pairs, covering
 * district, mode, rent price and room type, with only getters and setters. A list whose key is
 * missing stays null rather than empty, so callers must check it before iterating.
 */
package com.synebex.model.rental;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchConditionData {

    @SerializedName("districtInfo")
    private List<ConditionBean> districtInfo;
    @SerializedName("modeType")
    private List<ConditionBean> modeType;
    @SerializedName("rentPriceList")
    private List<ConditionBean> rentPriceList;
    @SerializedName("roomType")
    private List<ConditionBean> roomType;

    public List<ConditionBean> getDistrictInfo() {
        return districtInfo;
    }

    public void setDistrictInfo(List<ConditionBean> districtInfo) {
        this.districtInfo = districtInfo;
    }

    public List<ConditionBean> getModeType() {
        return modeType;
    }

    public void setModeType(List<ConditionBean> modeType) {
        this.modeType = modeType;
    }

    public List<ConditionBean> getRentPriceList() {
        return rentPriceList;
    }

    public void setRentPriceList(List<ConditionBean> rentPriceList) {
        this.rentPriceList = rentPriceList;
    }

    public List<ConditionBean> getRoomType() {
        return roomType;
    }

    public void setRoomType(List<ConditionBean> roomType) {
        this.roomType = roomType;
    }

    /**
     * One option as two plain strings taken as-is; nothing here ties a value to a particular list
     * or checks that names or values are unique.
     */
    public static class ConditionBean {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
