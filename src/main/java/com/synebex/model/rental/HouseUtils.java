/*
 * Static helpers that turn house-listing codes and raw strings into display text: a seconds
 * timestamp into a yyyy-MM-dd date, numeric codes for decoration, orientation, property rights,
 * housing type and payment terms into fixed labels, and room counts and prices into formatted
 * strings. Each lookup returns its own placeholder for null or empty input.
 */
package com.synebex.model.rental;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HouseUtils {
    /**
     * Listing-kind codes: "1" for rent, "2" for sale.
     */
    public static final String HOUSE_TYPE_RENT = "1";

    public static final String HOUSE_TYPE_SELL = "2";

    /**
     * One formatter shared by every getTime call, using the device's default time zone.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "未知时间";
        }
        // Only plain digits pass, so negative, decimal or spaced input gets the placeholder; a
        // digit string too long for a long still makes Long.parseLong throw.
        if (!time.matches("[\\d]+")) {
            return "未知时间";
        }
        // Input is seconds since the epoch, scaled to milliseconds: "86400" becomes 86400000 ms,
        // one day after the epoch.
        return simpleDateFormat.format(new Date(Long.parseLong(time) * 1000));
    }

    public static String getDescriptionString(String decoration) {
        if (TextUtils.isEmpty(decoration)) {
            return "未知";
        }
        switch (decoration) {
            // "1" shares its label with default, so an unlisted code shows as the first option
            // rather than as unknown; getBearingString, getPropertyRights and getHousing_type
            // follow the same pattern.
            case "1":
            default:
                return "毛坯房";
            case "2":
                return "普通装修";
            case "3":
                return "精装修";
            case "4":
                return "豪华装修";
        }
    }

    public static String getBearingString(String bearing) {
        if (TextUtils.isEmpty(bearing)) {
            return "未知";
        }
        switch (bearing) {
            case "1":
            default:
                return "东";
            case "2":
                return "南";
            case "3":
                return "西";
            case "4":
                return "北";
            case "5":
                return "东南";
            case "6":
                return "西南";
            case "7":
                return "西北";
            case "8":
                return "东北";
            case "9":
                return "东西";
            case "10":
                return "南北";
        }
    }


    public static String getPropertyRights(String own) {
        if (TextUtils.isEmpty(own)) {
            return "未知产权";
        }
        switch (own) {
            case "1":
            default:
                return "70年产权";
            case "2":
                return "50年产权";
            case "3":
                return "40年产权";
        }
    }

    public static String getHousing_type(String housing_type) {
        if (TextUtils.isEmpty(housing_type)) {
            return "未知";
        }
        switch (housing_type) {
            case "1":
            default:
                return "商品房";
            case "2":
                return "经济适用房";
            case "3":
                return "使用权";
            case "4":
                return "商住两用";
        }
    }


    public static String getDeliverType(String deliverType) {
        if (TextUtils.isEmpty(deliverType)) {
            return "面议";
        }
        // Here unknown codes share the label used for empty input.
        switch (deliverType) {
            case "1":
                return "押一付一";
            case "2":
                return "押一付三";
            case "3":
                return "押二付三";
            default:
                return "面议";
        }
    }

    /**
     * Arguments are inserted as given, so a null count appears as the text "null" in the result.
     */
    public static String getHouseType(String houseRooms, String houseHall, String houseBathroom, String floor, String totalfloors) {
        return String.format("%1$s室%2$s厅%3$s卫　(%4$s/%5$s层)", houseRooms, houseHall, houseBathroom, floor, totalfloors);
    }


    public static String getHouseType(String houseRooms, String houseHall, String houseBathroom) {
        return String.format("%1$s室%2$s厅%3$s卫", houseRooms, houseHall, houseBathroom);
    }


    /**
     * The price is not checked as a number; only the unit suffix is appended.
     */
    public static String getRentPrice(String price) {
        return String.format("%1$s元", price);
    }

    public static String getSellPrice(String price) {
        return String.format("%1$s万", price);
    }
}
