/*
 * Gson maps each JSON key to the field named in its @SerializedName, so Java field names can
 * change while the annotations must keep matching the keys. HouseItem holds the fields that
 * rentals and sales share and is generic in its tag type, so each subclass fixes which tag class
 * Gson builds for tags. RentHouseItem binds it to RentTAG and adds three rental-only fields. Items
 * and tags implement Serializable so they can go through Java serialization whole, while this
 * outer list wrapper does not.
 */
package com.synebex.model.rental;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the "data" of House.infoList for rentals (houseType 1); RentHouseItem is also the
 * "data" of House.info.
 */
public class RentHouseData {
    /**
     * Null, not empty, when the reply has no list key.
     */
    @SerializedName("list")
    private List<RentHouseItem> list;

    public List<RentHouseItem> getList() {
        return list;
    }

    /**
     * Fields a rental and a sale share; T is the tag type of the list it belongs to.
     */
    public static class HouseItem<T> implements Serializable {
        /**
         * All values here, including numeric ones such as price, floor and space, are kept as
         * strings, so sorting or arithmetic needs parsing first.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("tel")
        private String tel;
        @SerializedName("title")
        private String title;
        @SerializedName("houseRooms")
        private String houseRooms;
        @SerializedName("houseHall")
        private String houseHall;
        @SerializedName("houseBathroom")
        private String houseBathroom;
        @SerializedName("floor")
        private String floor;
        /**
         * This key is all lower case, unlike the camel-case keys around it, and the annotation
         * must keep that spelling.
         */
        @SerializedName("totalfloors")
        private String totalfloors;
        @SerializedName("price")
        private String price;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("decoration")
        private String decoration;
        @SerializedName("lookCount")
        private String lookCount;
        @SerializedName("space")
        private String space;
        @SerializedName("description")
        private String description;
        /**
         * Image URLs in reply order; null when the key is absent.
         */
        @SerializedName("imgUrl")
        private List<String> imgUrl;
        /**
         * Gson resolves T from the subclass's extends clause, so parsing a raw HouseItem would
         * give each tag as a map instead of a tag object.
         */
        @SerializedName("tags")
        private List<T> tags;

        public String getId() {
            return id;
        }

        public String getTel() {
            return tel;
        }

        public String getTitle() {
            return title;
        }

        public String getHouseRooms() {
            return houseRooms;
        }

        public String getHouseHall() {
            return houseHall;
        }

        public String getHouseBathroom() {
            return houseBathroom;
        }

        public String getFloor() {
            return floor;
        }

        public String getTotalfloors() {
            return totalfloors;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDecoration() {
            return decoration;
        }

        public String getLookCount() {
            return lookCount;
        }

        public String getSpace() {
            return space;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getImgUrl() {
            return imgUrl;
        }

        public List<T> getTags() {
            return tags;
        }
    }

    /**
     * Concrete type Gson builds for each list entry; its extends clause is what binds tags to
     * RentTAG.
     */
    public static class RentHouseItem extends HouseItem<RentTAG> {
        @SerializedName("deliverType")
        private String deliverType;
        @SerializedName("addr")
        private String addr;
        @SerializedName("court")
        private String court;

        public String getDeliverType() {
            return deliverType;
        }

        public String getAddr() {
            return addr;
        }

        public String getCourt() {
            return court;
        }
    }

    public static class RentTAG implements Serializable {
        @SerializedName("tagName")
        private String tagName;
        /**
         * Primitive, so a missing key leaves it false.
         */
        @SerializedName("selected")
        private boolean selected;

        public String getTagName() {
            return tagName;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
