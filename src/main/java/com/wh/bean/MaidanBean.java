/*
 * Carries two independent parts: a DataBean with string full and reduce values, and a
 * CouponListBean holding two coupon lists. Under Gson, JSON keys map to fields by name, except
 * that the coupon field is annotated to read the key "Coupon". The type has no status field, and
 * each accessor stores or returns its reference unchanged.
 */
package com.wh.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 买单
 */
public class MaidanBean {

    private DataBean data;
    private CouponListBean couponList;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public CouponListBean getCouponList() {
        return couponList;
    }

    public void setCouponList(CouponListBean couponList) {
        this.couponList = couponList;
    }

    public static class DataBean {

        private String full;
        private String reduce;

        public String getFull() {
            return full;
        }

        public void setFull(String full) {
            this.full = full;
        }

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }
    }

    public static class CouponListBean {

        /**
         * The capital C matters. The JSON key "Coupon" fills this field, while a key spelled
         * "coupon" is not read into it by Gson. Renaming the Java field keeps the mapping, because
         * the annotation fixes the key.
         */
        @SerializedName("Coupon")
        private List<CouponBean> coupon;
        /**
         * This field has no annotation, so its JSON key is the field name itself, and renaming the
         * field changes what Gson reads.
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

            private String status;
            /**
             * reducemoney, and usemoney below, are strings, so money arithmetic needs a parse step
             * first.
             */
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
