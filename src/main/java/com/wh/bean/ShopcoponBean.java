/*
 * Wraps one list of ShopCouponBean records; unlike the other beans it has no message or status
 * field. Each record is eleven strings, read and written in matching getter and setter pairs with
 * no checks.
 */
package com.wh.bean;

import java.util.List;

public class ShopcoponBean {

    /**
     * Null until setShop_coupon is called; the setter keeps the given list reference rather than a
     * copy.
     */
    private List<ShopCouponBean> shop_coupon;

    public List<ShopCouponBean> getShop_coupon() {
        return shop_coupon;
    }

    public void setShop_coupon(List<ShopCouponBean> shop_coupon) {
        this.shop_coupon = shop_coupon;
    }

    /**
     * Static nested class, so it can be built without an outer instance: new
     * ShopcoponBean.ShopCouponBean().
     */
    public static class ShopCouponBean {

        private String id;
        private String yh_status;
        private String shop_id;
        private String lid;
        /**
         * usemoney and money are separate strings; nothing here relates them or parses them.
         */
        private String usemoney;
        private String money;
        private String yh_des;
        private String yh_num;
        private String ctime;
        /**
         * stime and etime are raw strings; no code checks that stime is before etime or that
         * either holds a valid date.
         */
        private String stime;
        private String etime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getYh_status() {
            return yh_status;
        }

        public void setYh_status(String yh_status) {
            this.yh_status = yh_status;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getUsemoney() {
            return usemoney;
        }

        public void setUsemoney(String usemoney) {
            this.usemoney = usemoney;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getYh_des() {
            return yh_des;
        }

        public void setYh_des(String yh_des) {
            this.yh_des = yh_des;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getYh_num() {
            return yh_num;
        }

        public void setYh_num(String yh_num) {
            this.yh_num = yh_num;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }
    }
}
