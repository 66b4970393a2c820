/*
 * Plain mutable holder for a nested response: an int status beside one DataBean that groups a
 * total price, a delivery address, a single goods record and two coupon lists. Nothing here
 * validates or computes anything. Every getter returns exactly the reference or value its setter
 * last stored, so lists and nested beans are shared with whoever passed them in, not copied. Until
 * a setter runs, object fields read as null and status reads as 0.
 */
package com.wh.bean;

import java.util.List;

/**
 * 服饰订单
 */
public class ClothOrderBean {

    /**
     * A single object, not a list: one payload carries one DataBean, so callers must null-check it
     * before reading any nested field.
     */
    private DataBean data;
    /**
     * Primitive int, so a status that was never set cannot be told apart from an explicit 0.
     */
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

    public static class DataBean {

        /**
         * Kept as text, so any arithmetic on the total needs a parse by the caller. A null or
         * non-numeric value fails at that parse, not here.
         */
        private String totalprice;
        private AddressBean address;
        private GoodsinfoBean goodsinfo;
        /**
         * Elements are the nested CouponBean type from CoponBean, so the same coupon record shape
         * serves both this payload and the standalone coupon list.
         */
        private List<CoponBean.CouponBean> coupon;
        /**
         * The element type lives in ShopcoponBean; this holder only stores the list reference.
         */
        private List<ShopcoponBean.ShopCouponBean> shop_coupon;

        public String getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public GoodsinfoBean getGoodsinfo() {
            return goodsinfo;
        }

        public void setGoodsinfo(GoodsinfoBean goodsinfo) {
            this.goodsinfo = goodsinfo;
        }

        public List<CoponBean.CouponBean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CoponBean.CouponBean> coupon) {
            this.coupon = coupon;
        }

        public List<ShopcoponBean.ShopCouponBean> getShop_coupon() {
            return shop_coupon;
        }

        public void setShop_coupon(List<ShopcoponBean.ShopCouponBean> shop_coupon) {
            this.shop_coupon = shop_coupon;
        }

        /**
         * All four fields are strings, including id, so comparisons on id must use equals rather
         * than ==.
         */
        public static class AddressBean {

            private String id;
            private String name;
            private String call;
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

            public String getCall() {
                return call;
            }

            public void setCall(String call) {
                this.call = call;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * One goods record per payload, not a list. Quantity and both price fields are strings
         * like the total, so a derived figure must be parsed and computed by the caller: "59.00"
         * times "2" gives 118.00.
         */
        public static class GoodsinfoBean {

            private String psprice;
            private String shop_name;
            private String shop_pic;
            private String good_pic;
            private String name;
            private String price;
            private String quantity;
            private String skuattr;

            public String getPsprice() {
                return psprice;
            }

            public void setPsprice(String psprice) {
                this.psprice = psprice;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getShop_pic() {
                return shop_pic;
            }

            public void setShop_pic(String shop_pic) {
                this.shop_pic = shop_pic;
            }

            public String getGood_pic() {
                return good_pic;
            }

            public void setGood_pic(String good_pic) {
                this.good_pic = good_pic;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSkuattr() {
                return skuattr;
            }

            public void setSkuattr(String skuattr) {
                this.skuattr = skuattr;
            }
        }
    }
}
