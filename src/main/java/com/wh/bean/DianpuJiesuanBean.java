/*
 * Groups a shop's settlement data: a DataEntity with serve text, one shop info block, one address,
 * and three lists for goods, coupons and shop coupons. All nested types are inner, not static,
 * classes, so in plain Java each instance must be created through an instance of its enclosing
 * class, e.g. outer.new DataEntity(). Every value is a String and nothing is summed or validated
 * here; any total has to be worked out by callers from goods_list prices and quantities and the
 * coupon amounts.
 */
package com.wh.bean;

import java.util.List;

/**
 * 店铺结算
 */
public class DianpuJiesuanBean {

    /**
     * Null until setData is called.
     */
    private DataEntity data;
    /**
     * Outer int status, reading 0 when unset.
     */
    private int status;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Inner class: creating one needs an enclosing DianpuJiesuanBean, as in bean.new DataEntity().
     * Setters are listed before getters, but each pair still maps to one field.
     */
    public class DataEntity {

        private String serve;
        /**
         * A single object, not a list; null when absent.
         */
        private Shop_infoEntity shop_info;
        private AddressEntity address;
        /**
         * Goods rows; a subtotal needs parsing, e.g. price "10.00" × quantity "2" plus "5.50" ×
         * "1" gives 25.50.
         */
        private List<Goods_listEntity> goods_list;
        /**
         * Two separate coupon lists with different row types: CouponEntity carries reducemoney and
         * timeout, Shop_couponEntity carries usemoney, stime and etime.
         */
        private List<CouponEntity> coupon;
        private List<Shop_couponEntity> shop_coupon;

        public void setServe(String serve) {
            this.serve = serve;
        }

        public void setShop_info(Shop_infoEntity shop_info) {
            this.shop_info = shop_info;
        }

        public void setAddress(AddressEntity address) {
            this.address = address;
        }

        public void setGoods_list(List<Goods_listEntity> goods_list) {
            this.goods_list = goods_list;
        }

        public void setCoupon(List<CouponEntity> coupon) {
            this.coupon = coupon;
        }

        public void setShop_coupon(List<Shop_couponEntity> shop_coupon) {
            this.shop_coupon = shop_coupon;
        }

        public String getServe() {
            return serve;
        }

        public Shop_infoEntity getShop_info() {
            return shop_info;
        }

        public AddressEntity getAddress() {
            return address;
        }

        public List<Goods_listEntity> getGoods_list() {
            return goods_list;
        }

        public List<CouponEntity> getCoupon() {
            return coupon;
        }

        public List<Shop_couponEntity> getShop_coupon() {
            return shop_coupon;
        }

        /**
         * Inner class of DataEntity. A send_status field also exists in DianpuXinxiBean.DataBean,
         * but the two are unrelated fields in different classes.
         */
        public class Shop_infoEntity {

            private String name;
            private String pic;
            private String delivery;
            private String send_status;

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
            }

            public void setSend_status(String send_status) {
                this.send_status = send_status;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getDelivery() {
                return delivery;
            }

            public String getSend_status() {
                return send_status;
            }
        }

        /**
         * Inner class; id is a String like every other value, and no format is enforced on mobile
         * or address.
         */
        public class AddressEntity {

            private String id;
            private String name;
            private String mobile;
            private String address;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * One goods row; sku and skuattr are independent fields, and price and quantity stay text
         * until a caller parses them.
         */
        public class Goods_listEntity {

            private String id;
            private String name;
            private String pic;
            private String price;
            private String quantity;
            private String sku;
            private String skuattr;
            /**
             * Held as text; comparing it with a parsed subtotal means parsing it too, and a null
             * value would throw when parsed.
             */
            private String uptosend;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setSkuattr(String skuattr) {
                this.skuattr = skuattr;
            }

            public void setUptosend(String uptosend) {
                this.uptosend = uptosend;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getSku() {
                return sku;
            }

            public String getSkuattr() {
                return skuattr;
            }

            public String getUptosend() {
                return uptosend;
            }
        }

        /**
         * Inner class describing one entry of the coupon list; status is a String, not an int.
         */
        public class CouponEntity {

            private String status;
            private String timeout;
            /**
             * Applying it needs parsing, e.g. a parsed subtotal of 25.50 minus "5" gives 20.50;
             * nothing here clamps the result at zero.
             */
            private String reducemoney;

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTimeout(String timeout) {
                this.timeout = timeout;
            }

            public void setReducemoney(String reducemoney) {
                this.reducemoney = reducemoney;
            }

            public String getStatus() {
                return status;
            }

            public String getTimeout() {
                return timeout;
            }

            public String getReducemoney() {
                return reducemoney;
            }
        }

        /**
         * Inner class describing one entry of the shop_coupon list; yh_status is a String like
         * every other value.
         */
        public class Shop_couponEntity {

            private String yh_status;
            private String stime;
            private String etime;
            /**
             * Text amount; parse before comparing it with a subtotal.
             */
            private String usemoney;

            public void setYh_status(String yh_status) {
                this.yh_status = yh_status;
            }

            public void setStime(String stime) {
                this.stime = stime;
            }

            public void setUsemoney(String usemoney) {
                this.usemoney = usemoney;
            }

            public String getYh_status() {
                return yh_status;
            }

            public String getStime() {
                return stime;
            }

            public String getEtime() {
                return etime;
            }

            public String getUsemoney() {
                return usemoney;
            }
        }
    }
}
