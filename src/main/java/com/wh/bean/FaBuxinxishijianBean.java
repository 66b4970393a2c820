/*
 * Holds a status code and a list of DataBean entries, each with tid, days and money strings,
 * accessed through plain getters and setters.
 */
package com.wh.bean;

import java.util.List;

/**
 * 发布信息时效
 */
public class FaBuxinxishijianBean {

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

        private String tid;
        /**
         * days and money are text, so comparisons or totals across entries need parsing first.
         * Compared as strings, "30" sorts before "7" because '3' comes before '7'.
         */
        private String days;
        private String money;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
