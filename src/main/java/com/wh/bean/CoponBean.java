/*
 * Mutable holder for a list of CouponBean records, each with string id, goods_description, status,
 * reducemoney and endtime. Unlike the other beans, it has no top-level status field. CouponBean is
 * also the element type of ClothOrderBean.DataBean's coupon list, so changing its fields changes
 * both shapes.
 */
package com.wh.bean;

import java.util.List;

/**
 * 红包
 */
public class CoponBean {

    private List<CouponBean> coupon;

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    public static class CouponBean {

        private String id;
        private String goods_description;
        private String status;
        /**
         * The amount and expiry are strings, so any comparison or subtraction needs parsing by the
         * caller.
         */
        private String reducemoney;
        private String endtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public void setGoods_description(String goods_description) {
            this.goods_description = goods_description;
        }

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

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
