/*
 * Holds one shop's information under an int status: name, address, phone, a shoppic list of
 * strings, lng and lat, send_status, dctime1 and dctime2, and a list of shop coupons. The coupon
 * elements use the nested type ShopcoponBean.ShopCouponBean from another bean class, so this class
 * depends on that type. All members are plain fields with get/set pairs and no derived values.
 */
package com.wh.bean;

import java.util.List;

/**
 * 店铺信息
 */
public class DianpuXinxiBean {

    /**
     * Null until setData is called.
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

    /**
     * Static nested payload; only its two lists are not Strings.
     */
    public static class DataBean {

        private String name;
        private String address;
        private String phone;
        /**
         * List of strings, stored and returned by reference, so it may be null.
         */
        private List<String> shoppic;
        /**
         * Coordinates as Strings; callers parse them, and lng and lat are set separately.
         */
        private String lng;
        private String lat;
        private String send_status;
        /**
         * dctime1 and dctime2 are two separate strings; nothing checks their order or format.
         */
        private String dctime1;
        private String dctime2;
        /**
         * Typed with ShopcoponBean.ShopCouponBean, so changing that nested type changes this
         * field; its camelCase name differs from the snake_case names around it.
         */
        private List<ShopcoponBean.ShopCouponBean> shopCoupon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getShoppic() {
            return shoppic;
        }

        public void setShoppic(List<String> shoppic) {
            this.shoppic = shoppic;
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

        public String getSend_status() {
            return send_status;
        }

        public void setSend_status(String send_status) {
            this.send_status = send_status;
        }

        public String getDctime1() {
            return dctime1;
        }

        public void setDctime1(String dctime1) {
            this.dctime1 = dctime1;
        }

        public String getDctime2() {
            return dctime2;
        }

        public void setDctime2(String dctime2) {
            this.dctime2 = dctime2;
        }

        public List<ShopcoponBean.ShopCouponBean> getShopCoupon() {
            return shopCoupon;
        }

        public void setShopCoupon(List<ShopcoponBean.ShopCouponBean> shopCoupon) {
            this.shopCoupon = shopCoupon;
        }
    }
}
