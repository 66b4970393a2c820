/*
 * Mutable holder for a status code and one DataBean describing a single booking record. The
 * h_-prefixed fields give the venue's id, name, address and tel, alongside a lng/lat pair, r_name
 * and info. The order_-prefixed fields cover price, come and leave times, counts, contact name and
 * tel, arrival time, numbers, status and code, followed by one int sytime. Every field except
 * sytime is a string, and nothing here parses, checks or links them. Each getter returns what its
 * setter stored; unset strings read null and sytime reads 0.
 */
package com.wh.bean;

/**
 * 酒店订单详情
 */
public class DdJIudianXqBean {

    /**
     * One DataBean per response, so code reading this detail must null-check data before touching
     * any field.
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

        private String h_id;
        private String h_name;
        private String h_address;
        private String h_tel;
        /**
         * The coordinates are strings; Double.parseDouble turns them into numbers and throws on
         * null or non-numeric text.
         */
        private String lng;
        private String lat;
        private String r_name;
        private String info;
        private String order_price;
        /**
         * Both times are plain text, and the span between them is not stored here. A caller must
         * derive it after parsing both with the same format: come on day 2 and leave on day 5
         * gives a span of 3.
         */
        private String order_cometime;
        private String order_leavetime;
        /**
         * Order_num and order_number are separate strings with no relation enforced here; neither
         * is derived from the other.
         */
        private String order_num;
        private String order_name;
        private String order_tel;
        private String order_arrtime;
        private String order_number;
        private String order_time;
        /**
         * Status and code are strings too, so matching on them means using equals against the
         * exact text the payload carries.
         */
        private String order_status;
        private String order_code;
        /**
         * The only int field; as a primitive it cannot be null, so a missing value and a real 0
         * read the same.
         */
        private int sytime;

        public String getH_id() {
            return h_id;
        }

        public void setH_id(String h_id) {
            this.h_id = h_id;
        }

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

        public String getR_name() {
            return r_name;
        }

        public void setR_name(String r_name) {
            this.r_name = r_name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getOrder_cometime() {
            return order_cometime;
        }

        public void setOrder_cometime(String order_cometime) {
            this.order_cometime = order_cometime;
        }

        public String getOrder_leavetime() {
            return order_leavetime;
        }

        public void setOrder_leavetime(String order_leavetime) {
            this.order_leavetime = order_leavetime;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public String getOrder_tel() {
            return order_tel;
        }

        public void setOrder_tel(String order_tel) {
            this.order_tel = order_tel;
        }

        public String getOrder_arrtime() {
            return order_arrtime;
        }

        public void setOrder_arrtime(String order_arrtime) {
            this.order_arrtime = order_arrtime;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public int getSytime() {
            return sytime;
        }

        public void setSytime(int sytime) {
            this.sytime = sytime;
        }
    }
}
