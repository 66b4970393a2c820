/*
 * Holds a list of DataBean rows and an int status. Each row has eight string fields: orderid,
 * price, payway, time, txyh, txcard, username and on. Nothing here parses price or time, and rows
 * keep the order they were supplied in.
 */
package com.wh.bean;

import java.util.List;

/**
 * 余额账单
 */
public class YuezhangdanBean {

    /**
     * Null when never set; getData returns the stored list itself.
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

        private String orderid;
        /**
         * price is text, so summing rows needs parsing: "5" + "10" as strings gives "510".
         */
        private String price;
        private String payway;
        private String time;
        private String txyh;
        private String txcard;
        private String username;
        private String on;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPayway() {
            return payway;
        }

        public void setPayway(String payway) {
            this.payway = payway;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTxyh() {
            return txyh;
        }

        public void setTxyh(String txyh) {
            this.txyh = txyh;
        }

        public String getTxcard() {
            return txcard;
        }

        public void setTxcard(String txcard) {
            this.txcard = txcard;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getOn() {
            return on;
        }

        public void setOn(String on) {
            this.on = on;
        }
    }
}
