/*
 * Holds one shop-detail response: an int status and a DataBean with contact, hours, coordinate,
 * price and score fields, all strings, plus a list of image URLs. No field is converted or checked
 * here. Location takes doubles, so lat and lng must be parsed before a Location can be built from
 * them.
 */
package com.wh.bean;

import java.util.List;

/**
 * 美食商家详情
 */
public class TgmeishiSjXqBean {

    private DataBean data;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String phone;
        private String address;
        /**
         * dotime1 and dotime2 are two separate strings; nothing here orders or validates them.
         */
        private String dotime1;
        private String dotime2;
        /**
         * Coordinates are kept as text. Double.parseDouble("30.59") gives 30.59, but an empty
         * string or null throws, so check the value before parsing.
         */
        private String lat;
        private String lng;
        private String avgprice;
        /**
         * score is a string here, while the shop list bean keeps score as a float, so the same
         * value needs parsing in one place and not the other.
         */
        private String score;
        /**
         * Image URLs in the order supplied; null when absent.
         */
        private List<String> imgurl;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDotime1() {
            return dotime1;
        }

        public void setDotime1(String dotime1) {
            this.dotime1 = dotime1;
        }

        public String getDotime2() {
            return dotime2;
        }

        public void setDotime2(String dotime2) {
            this.dotime2 = dotime2;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getAvgprice() {
            return avgprice;
        }

        public void setAvgprice(String avgprice) {
            this.avgprice = avgprice;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }
    }
}
