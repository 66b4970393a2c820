/*
 * Wraps an int status and one DataBean holding the strings lng, lat and addressname. Nothing is
 * computed; the nested getters return what the setters stored.
 */
package com.wh.bean;

/**
 * 骑手位置
 */
public class QishouBean {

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

        /**
         * lng and lat are text, so numeric use needs a parse. For example,
         * Double.parseDouble("116.40") gives 116.4, and parsing a null value throws
         * NullPointerException.
         */
        private String lng;
        private String lat;
        private String addressname;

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

        public String getAddressname() {
            return addressname;
        }

        public void setAddressname(String addressname) {
            this.addressname = addressname;
        }
    }
}
