/*
 * Holds a status code and one DataEntity with name, address, tel, lng and lat strings, a float
 * score and a list of strings named imgurl. DataEntity is a non-static inner class, so each
 * instance belongs to an enclosing FootinfoBean and must be created through one.
 */
package com.wh.bean;

import java.util.List;

/**
 * 休闲娱乐商家信息
 */
public class FootinfoBean {

    private DataEntity data;
    private int status;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public class DataEntity {

        private String ha_name;
        private String ha_address;
        private String ha_tel;
        /**
         * lng and lat are strings, so any numeric use of them needs each one parsed to a number
         * first, and a null value fails that parse.
         */
        private String lng;
        private String lat;
        /**
         * A primitive float, so an unset score reads 0.0 and cannot be told apart from a real
         * zero. A float also holds only about seven significant decimal digits.
         */
        private float score;
        private List<String> imgurl;

        public void setHa_name(String ha_name) {
            this.ha_name = ha_name;
        }

        public void setHa_address(String ha_address) {
            this.ha_address = ha_address;
        }

        public void setHa_tel(String ha_tel) {
            this.ha_tel = ha_tel;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }

        public String getHa_name() {
            return ha_name;
        }

        public String getHa_address() {
            return ha_address;
        }

        public String getHa_tel() {
            return ha_tel;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public float getScore() {
            return score;
        }

        public List<String> getImgurl() {
            return imgurl;
        }
    }
}
