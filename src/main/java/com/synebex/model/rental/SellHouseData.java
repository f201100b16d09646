package com.synebex.model.rental;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "data" of House.infoList for sales (houseType 2); SellHouseItem is also the
 * "data" of House.info.
 */
public class SellHouseData {
    @SerializedName("list")
    private List<SellHouseItem> list;

    public List<SellHouseItem> getList() {
        return list;
    }

    public static class SellHouseItem extends RentHouseData.HouseItem<RentTAG> {
        @SerializedName("own")
        private String own;
        @SerializedName("housingType")
        private String housingType;

        public String getOwn() {
            return own;
        }

        public String getHousingType() {
            return housingType;
        }
    }

    public static class RentTAG extends RentHouseData.RentTAG {
    }
}
