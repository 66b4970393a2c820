/*
 * Holds one AddressBean and a list of DataBean groups. Each group carries co_id, co_name, deli,
 * totalprice and msg strings plus three lists of ListBean, CouponBean and ShopCouponBean entries.
 * Unlike most beans alongside it, this one has no status field. Every nested type is static, and
 * every accessor simply stores or returns the value or reference it is given, so lists handed out
 * by getters are the live objects held inside.
 */
package com.wh.bean;

import java.util.List;

/**
 * 个人购物车结算
 */
public class GrGouwucheBean {

    /**
     * A single address covers the whole object rather than one per DataBean group. It is null
     * until setAddress is called.
     */
    private AddressBean address;
    /**
     * totalprice lives only in each DataBean, so the object has no combined total. A caller that
     * wants one must parse and add each group's value: "30.00" and "12.50" give 42.5.
     */
    private List<DataBean> data;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Its own address field is a String nested inside the outer field that is also named address,
     * so the text is reached with getAddress().getAddress().
     */
    public static class AddressBean {

        private String id;
        private String name;
        private String mobile;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class DataBean {

        private String co_id;
        private String co_name;
        private String deli;
        /**
         * totalprice and deli are text, and nothing in this class ties totalprice to the prices in
         * list, so the two are not kept consistent here.
         */
        private String totalprice;
        private String msg;
        /**
         * The getter and setter for shop_coupon keep the underscore (getShop_coupon), while the
         * matching list in FangjianyudingBean is named shopCoupon.
         */
        private List<ListBean> list;
        private List<CouponBean> coupon;
        private List<ShopCouponBean> shop_coupon;

        public String getCo_id() {
            return co_id;
        }

        public void setCo_id(String co_id) {
            this.co_id = co_id;
        }

        public String getCo_name() {
            return co_name;
        }

        public void setCo_name(String co_name) {
            this.co_name = co_name;
        }

        public String getDeli() {
            return deli;
        }

        public void setDeli(String deli) {
            this.deli = deli;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CouponBean> coupon) {
            this.coupon = coupon;
        }

        public List<ShopCouponBean> getShop_coupon() {
            return shop_coupon;
        }

        public void setShop_coupon(List<ShopCouponBean> shop_coupon) {
            this.shop_coupon = shop_coupon;
        }

        public static class ListBean {

            /**
             * id and goods_id are independent fields, and neither is derived from the other, so
             * code looking up an entry must pick the right one.
             */
            private String id;
            private String goods_id;
            private String name;
            private String img;
            /**
             * price, oprice and quantity are all text, so a line amount needs parsing: price
             * "19.9" and quantity "2" give 39.8.
             */
            private String price;
            private String oprice;
            private String quantity;
            private String sku;
            private String skuattr;
            private String shop_id;
            /**
             * ismy is stored as a String, not a boolean, so any true/false check depends on
             * comparing its text.
             */
            private String ismy;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOprice() {
                return oprice;
            }

            public void setOprice(String oprice) {
                this.oprice = oprice;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String getSkuattr() {
                return skuattr;
            }

            public void setSkuattr(String skuattr) {
                this.skuattr = skuattr;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getIsmy() {
                return ismy;
            }

            public void setIsmy(String ismy) {
                this.ismy = ismy;
            }
        }

        /**
         * This CouponBean adds id and goods_description to the status and reducemoney fields of
         * FangjianyudingBean's CouponBean. The two are separate classes and cannot be swapped.
         */
        public static class CouponBean {

            private String id;
            private String status;
            private String reducemoney;
            private String goods_description;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getGoods_description() {
                return goods_description;
            }

            public void setGoods_description(String goods_description) {
                this.goods_description = goods_description;
            }
        }

        /**
         * Uses money where FangjianyudingBean's ShopCouponBean uses usemoney, and adds id and
         * yh_des. The two are separate static classes with the same simple name in different
         * enclosing classes, so imports or qualified names decide which one is meant.
         */
        public static class ShopCouponBean {

            private String id;
            private String yh_status;
            private String money;
            private String yh_des;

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
        }
    }
}
