/*
 * Holds a reply with a message, an int status and a list of DataEntity records, each with nine
 * fields: eight strings and an int score. Values pass through the setters and getters unchanged.
 */
package com.wh.bean;

import java.util.List;

public class XiuxianyulelistBean {

    private String msg;
    /**
     * Null until setData is called; the list reference is kept as given.
     */
    private List<DataEntity> data;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inner class; it must be created through an outer instance, as in outer.new DataEntity().
     */
    public class DataEntity {

        /**
         * imgurl and ha_pic are separate strings; neither setter fills in the other.
         */
        private String imgurl;
        /**
         * score is an int, so an unset score reads as 0 and cannot be told apart from a real 0.
         */
        private int score;
        private String lng;
        private String minprice;
        /**
         * Here distance is a string, while SearchshopBean's DataEntity holds distance as a double,
         * so code that handles both must convert one of them.
         */
        private String distance;
        private String ha_id;
        private String ha_name;
        private String lat;
        private String ha_pic;

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setHa_id(String ha_id) {
            this.ha_id = ha_id;
        }

        public void setHa_name(String ha_name) {
            this.ha_name = ha_name;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setHa_pic(String ha_pic) {
            this.ha_pic = ha_pic;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getScore() {
            return score;
        }

        public String getLng() {
            return lng;
        }

        public String getMinprice() {
            return minprice;
        }

        public String getDistance() {
            return distance;
        }

        public String getHa_id() {
            return ha_id;
        }

        public String getHa_name() {
            return ha_name;
        }

        public String getLat() {
            return lat;
        }

        public String getHa_pic() {
            return ha_pic;
        }
    }
}
