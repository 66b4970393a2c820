/*
 * Holds a shop list response: an int status and a list of DataBean rows. Each row has an id, a
 * name, one image URL, an address, a distance, an average price, coordinates and a float score.
 * Score is the only numeric field in a row, so it defaults to 0.0f when not set, while every
 * string field defaults to null.
 */
package com.wh.bean;

import java.util.List;

/**
 * 团购美食商家列表
 */
public class Tuangoumeishishangjialiebiaobean {

    /**
     * Null when unset; rows keep the order they were supplied in.
     */
    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
        private String imgurl;
        private String address;
        /**
         * distance is text, so sorting rows by it needs parsing first: as strings, "12" sorts
         * before "9".
         */
        private String distance;
        private String avgprice;
        /**
         * A float, unlike the string fields; a missing score reads as 0.0f and cannot be told
         * apart from a real zero.
         */
        private float score;
        private String lat;
        private String lng;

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

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAvgprice() {
            return avgprice;
        }

        public void setAvgprice(String avgprice) {
            this.avgprice = avgprice;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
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
    }
}
