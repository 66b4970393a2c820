/*
 * Holds a list response of DataBean rows plus an int status. Each row carries an id, two money
 * strings, start and end time strings, yh_num, yh_des and a shop name. No field is converted or
 * checked, so money and usemoney stay text and stime and etime are not compared here.
 */
package com.wh.bean;

import java.util.List;

/**
 * 优惠券列表
 */
public class YhqlistBean {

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
        /**
         * To test whether a total meets usemoney, parse both first: as strings, "100" sorts before
         * "50" and gives the wrong answer.
         */
        private String money;
        private String usemoney;
        /**
         * Nothing checks that stime comes before etime; both are stored as given.
         */
        private String stime;
        private String etime;
        private String yh_num;
        private String yh_des;
        private String shop_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUsemoney() {
            return usemoney;
        }

        public void setUsemoney(String usemoney) {
            this.usemoney = usemoney;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getYh_num() {
            return yh_num;
        }

        public void setYh_num(String yh_num) {
            this.yh_num = yh_num;
        }

        public String getYh_des() {
            return yh_des;
        }

        public void setYh_des(String yh_des) {
            this.yh_des = yh_des;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }
    }
}
