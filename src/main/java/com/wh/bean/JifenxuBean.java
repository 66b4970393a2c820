/*
 * Holds an int status and a list of DataBean entries, each with coupon_name, coupon_pic, point,
 * details, effective and model as text, through plain accessors.
 */
package com.wh.bean;

import java.util.List;

/**
 * 积分虚拟商品
 */
public class JifenxuBean {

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

    /**
     * Shares only model with JifenshiBean entries; the other five fields differ, so code handling
     * both kinds of entry needs separate getters for each.
     */
    public static class DataBean {

        private String coupon_name;
        private String coupon_pic;
        private String point;
        private String details;
        /**
         * effective is a String with no format enforced here, so any code that treats it as a date
         * or number must parse it and handle failure itself.
         */
        private String effective;
        private String model;

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_pic() {
            return coupon_pic;
        }

        public void setCoupon_pic(String coupon_pic) {
            this.coupon_pic = coupon_pic;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getEffective() {
            return effective;
        }

        public void setEffective(String effective) {
            this.effective = effective;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
