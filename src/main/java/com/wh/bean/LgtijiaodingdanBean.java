/*
 * Holds a string msg, an int status and one DataBean with two strings, buytime and order. Every
 * accessor simply stores or returns a field, so null and unset values pass straight through.
 */
package com.wh.bean;

/**
 * 乐购提交订单
 */
public class LgtijiaodingdanBean {

    private String msg;
    private DataBean data;
    /**
     * As a primitive int it defaults to 0 when never set.
     */
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

        private String buytime;
        private String order;

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }
}
