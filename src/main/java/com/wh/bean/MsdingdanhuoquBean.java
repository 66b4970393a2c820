/*
 * Combines three independent parts: an int status, one DataBean, and a CouponListBean holding two
 * lists of coupon records. The DataBean has four string fields: f_pic, f_name, f_name_account and
 * f_price. Each part stays null or 0 until its own setter runs, and none depends on another. Every
 * getter returns the stored reference, so lists read from it are the same objects this bean holds.
 */
package com.wh.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 美食订单获取
 */
public class MsdingdanhuoquBean {

    private DataBean data;
    private int status;
    /**
     * Set independently of data, so this can be null while data is not; check each one before use.
     */
    private CouponListBean couponList;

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

    public CouponListBean getCouponList() {
        return couponList;
    }

    public void setCouponList(CouponListBean couponList) {
        this.couponList = couponList;
    }

    public static class DataBean {

        private String f_pic;
        private String f_name;
        private String f_name_account;
        /**
         * f_price is text, so arithmetic needs a parse first. For example, new
         * BigDecimal("30").subtract(new BigDecimal("5")) gives 25.
         */
        private String f_price;

        public String getF_pic() {
            return f_pic;
        }

        public void setF_pic(String f_pic) {
            this.f_pic = f_pic;
        }

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public String getF_name_account() {
            return f_name_account;
        }

        public void setF_name_account(String f_name_account) {
            this.f_name_account = f_name_account;
        }

        public String getF_price() {
            return f_price;
        }

        public void setF_price(String f_price) {
            this.f_price = f_price;
        }
    }

    public static class CouponListBean {

        /**
         * The annotation makes Gson fill this field from the key "Coupon" with a capital C. A
         * lowercase "coupon" key does not reach it, and renaming the field leaves the mapping
         * intact.
         */
        @SerializedName("Coupon")
        private List<CouponBean> coupon;
        /**
         * This field has no annotation, so Gson reads it from a key spelled exactly shopCoupon.
         */
        private List<ShopCouponBean> shopCoupon;

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CouponBean> coupon) {
            this.coupon = coupon;
        }

        public List<ShopCouponBean> getShopCoupon() {
            return shopCoupon;
        }

        public void setShopCoupon(List<ShopCouponBean> shopCoupon) {
            this.shopCoupon = shopCoupon;
        }

        public static class CouponBean {

            /**
             * In this nested class status is a String, unlike the int status on the outer bean.
             * Compare it with equals, for example "1".equals(getStatus()).
             */
            private String status;
            private String reducemoney;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getReducemoney() {
                return reducemoney;
            }

            public void setReducemoney(String reducemoney) {
                this.reducemoney = reducemoney;
            }
        }

        public static class ShopCouponBean {

            private String yh_status;
            private String usemoney;

            public String getYh_status() {
                return yh_status;
            }

            public void setYh_status(String yh_status) {
                this.yh_status = yh_status;
            }

            public String getUsemoney() {
                return usemoney;
            }

            public void setUsemoney(String usemoney) {
                this.usemoney = usemoney;
            }
        }
    }
}
