/*
 * Pairs an int status with one DataBean whose fields are all strings except imgurl, which is a
 * list of strings. The outer object holds only that single payload and computes nothing. Callers
 * read getData() first and then the nested getters, so a null data field makes any nested read
 * throw NullPointerException.
 */
package com.wh.bean;

import java.util.List;

/**
 * 酒店详情
 */
public class JiudianXqBean {

    /**
     * Stays null until setData is called. The getter returns the stored reference itself, so edits
     * made through it change this bean.
     */
    private DataBean data;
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

        private String h_name;
        private String h_address;
        private String h_tel;
        private String distance;
        /**
         * lng and lat are kept as text, so a caller that needs numbers must parse them. For
         * example, Double.parseDouble("120.15") gives 120.15, and parsing null throws
         * NullPointerException.
         */
        private String lng;
        private String lat;
        /**
         * The list is stored and returned as the same reference; it is never copied.
         */
        private List<String> imgurl;

        public String getH_name() {
            return h_name;
        }

        public void setH_name(String h_name) {
            this.h_name = h_name;
        }

        public String getH_address() {
            return h_address;
        }

        public void setH_address(String h_address) {
            this.h_address = h_address;
        }

        public String getH_tel() {
            return h_tel;
        }

        public void setH_tel(String h_tel) {
            this.h_tel = h_tel;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }
    }
}
