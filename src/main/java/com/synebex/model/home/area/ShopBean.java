/*
 * Holds one shop record that Gson fills from JSON, each field bound to its key by @SerializedName,
 * plus three helpers that turn raw strings into display text. Fees, counts, score and distance
 * arrive as strings and their plain getters return them unchanged; only getRegionString,
 * getDistanceString and getSellerTypeString interpret values. The nested MapPointBean carries
 * coordinates as strings, next to a separate mapPointStr form. Nothing is validated, so any field
 * is null when its key is missing from the JSON.
 */
package com.synebex.model.home.area;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopBean {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("image")
    private String image;
    @SerializedName("detail")
    private String detail;
    @SerializedName("isCollect")
    private String isCollect;
    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives here as a generic structure
     * (map, list, string or number) rather than a typed bean; callers must check its runtime type
     * before use.
     */
    @SerializedName("banner")
    private Object banner;
    @SerializedName("deliveryFee")
    private String deliveryFee;
    @SerializedName("serviceFee")
    private String serviceFee;
    @SerializedName("freight")
    private String freight;
    @SerializedName("tel")
    private String tel;
    @SerializedName("address")
    private String address;
    @SerializedName("orderCount")
    private String orderCount;

    public String getRegion() {
        return region;
    }

    /**
     * Unlike getRegion, this never returns null: a null or empty region becomes "", so callers can
     * display or concatenate it without a null check.
     */
    public String getRegionString() {
        return TextUtils.isEmpty(region) ? "" : region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @SerializedName("score")

    private String score;

    /**
     * Declared after its accessors, which Java allows; Gson still binds it by its key like every
     * other field.
     */
    @SerializedName("region")
    private String region;
    @SerializedName("countGoods")
    private String countGoods;
    @SerializedName("countService")
    private String countService;
    @SerializedName("serviceTimesCount")
    private String serviceTimesCount;
    /**
     * Raw distance as a string; getDistanceString parses it as a double and picks the unit from
     * its size.
     */
    @SerializedName("distance")
    private String distance;
    @SerializedName("mapPoint")
    private MapPointBean mapPoint;
    /**
     * A string form of the location kept apart from mapPoint; nothing in this class keeps the two
     * in step.
     */
    @SerializedName("mapPointStr")
    private String mapPointStr;
    public String getMapPointStr() {
        return mapPointStr;
    }

    public void setMapPointStr(String mapPointStr) {
        this.mapPointStr = mapPointStr;
    }

    @SerializedName("type")
    private String type;
    @SerializedName("businessHours")
    private String businessHours;
    @SerializedName("deliveryTime")
    private String deliveryTime;
    /**
     * As primitives, isDelivery and isBussiness default to 0 and false when the JSON omits them,
     * so a missing key looks the same as an explicit 0 or false.
     */
    @SerializedName("isDelivery")
    private int isDelivery;
    @SerializedName("isBussiness")
    private boolean isBussiness;
    @SerializedName("URL")
    private String URL;

    @SerializedName("sellerType")
    private String sellerType;

    @SerializedName("totalCount")
    private String totalCount;

    /**
     * Its element type is unspecified, so Gson fills each element with a generic value such as a
     * map, string or number.
     */
    @SerializedName("sellerAuthIcon")
    private List<?> sellerAuthIcon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public Object getBanner() {
        return banner;
    }

    public void setBanner(Object banner) {
        this.banner = banner;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCountGoods() {
        return countGoods;
    }

    public void setCountGoods(String countGoods) {
        this.countGoods = countGoods;
    }

    public String getCountService() {
        return countService;
    }

    public void setCountService(String countService) {
        this.countService = countService;
    }

    public String getServiceTimesCount() {
        return serviceTimesCount;
    }

    public void setServiceTimesCount(String serviceTimesCount) {
        this.serviceTimesCount = serviceTimesCount;
    }

    public String getDistance() {
        return distance;
    }
    /**
     * Null or empty distance returns "未知". A parse failure is only printed and leaves _distance at
     * 0, which falls to the last branch and yields "附近", the same result as zero or a negative
     * value.
     */
    public String getDistanceString(){
        double _distance = 0;
        if (TextUtils.isEmpty(distance)) {
            return "未知";
        } else {
            try {
                _distance = Double.parseDouble(distance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Strictly above 1000 only. The cast applies before the division, so integer division
            // keeps whole thousands: "2999.9" gives 2999 / 1000 = 2, shown as "2 Km". Exactly 1000
            // fails this test and shows as "1000.00 m".
            if (_distance > 1000) {
                return String.format("%1$s Km", (int) _distance / 1000);
            } else if (_distance > 0) {
                // Two decimals in the default locale, e.g. "350.5" becomes "350.50 m".
                return String.format("%1$.2f m", _distance);
            } else {
                return "附近";
            }
        }
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public MapPointBean getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPointBean mapPoint) {
        this.mapPoint = mapPoint;
    }


    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(int isDelivery) {
        this.isDelivery = isDelivery;
    }

    public boolean isIsBussiness() {
        return isBussiness;
    }

    public void setIsBussiness(boolean isBussiness) {
        this.isBussiness = isBussiness;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getSellerType() {
        return sellerType;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    /**
     * Code "0" gives "美食" and "1" gives "服装"; empty, null or any other code reaches the final
     * "未知". The isEmpty check must come first because a switch on a null String throws.
     */
    public String getSellerTypeString(){
        if (TextUtils.isEmpty(sellerType)){
            return "未知";
        }else{
            switch (sellerType){
                case "0":
                    return "美食";
                case "1":
                    return "服装";
            }
        }
        return "未知";
    }


    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }



    public List<?> getSellerAuthIcon() {
        return sellerAuthIcon;
    }

    public void setSellerAuthIcon(List<?> sellerAuthIcon) {
        this.sellerAuthIcon = sellerAuthIcon;
    }

    /**
     * Coordinate pair under the "mapPoint" key; x and y stay strings, so any parsing is up to the
     * caller.
     */
    public static class MapPointBean {
        @SerializedName("x")
        private String x;
        @SerializedName("y")
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }
}
