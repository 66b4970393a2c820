/*
 * Holds a reply with a message, an int status and a list of DataEntity records. Each record keeps
 * one entry's data and, in its goods field, a list of GoodsEntity items. Data moves only through
 * the setters and getters: each setter stores its argument, and the matching getter returns it
 * unchanged. The classes are nested inner classes, so building a GoodsEntity first needs a
 * SearchshopBean and then a DataEntity inside it.
 */
package com.wh.bean;

import java.util.List;

public class SearchshopBean {

    private String msg;
    /**
     * The list reference is kept as given; it is null until setData is called, and changes to the
     * caller's list show through getData.
     */
    private List<DataEntity> data;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Defaults to 0 when setStatus is never called.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Inner class; it is created through an outer instance, as in bean.new DataEntity().
     */
    public class DataEntity {

        private String delivery;
        private String lng;
        /**
         * distance is the only primitive double in this record and defaults to 0.0 when unset,
         * while lat and lng are strings that callers must parse before any arithmetic.
         */
        private double distance;
        private String del_time;
        private String discount;
        /**
         * May be null, for example when setGoods is never called, so loops over getGoods() need a
         * null check.
         */
        private List<GoodsEntity> goods;
        private String sales;
        private String is_status;
        private String name;
        private String logo;
        /**
         * Stored as text; for example, "20" and "20.0" are equal amounts but not equal strings.
         */
        private String uptosend;
        private String id;
        private String yh_description;
        private String lat;

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setDel_time(String del_time) {
            this.del_time = del_time;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setIs_status(String is_status) {
            this.is_status = is_status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setUptosend(String uptosend) {
            this.uptosend = uptosend;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setYh_description(String yh_description) {
            this.yh_description = yh_description;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getLng() {
            return lng;
        }

        public double getDistance() {
            return distance;
        }

        public String getDel_time() {
            return del_time;
        }

        public String getDiscount() {
            return discount;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        public String getSales() {
            return sales;
        }

        public String getIs_status() {
            return is_status;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getUptosend() {
            return uptosend;
        }

        public String getId() {
            return id;
        }

        public String getYh_description() {
            return yh_description;
        }

        public String getLat() {
            return lat;
        }

        /**
         * Inner class of DataEntity, so creating one needs a DataEntity instance: data.new
         * GoodsEntity().
         */
        public class GoodsEntity {

            /**
             * shop_id is stored on its own; no code here links it to the enclosing DataEntity's
             * id.
             */
            private String shop_id;
            private String dissells;
            /**
             * The price is a string, so totals or comparisons need parsing first.
             */
            private String price;
            private String name;
            private String pic;

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public void setDissells(String dissells) {
                this.dissells = dissells;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getDissells() {
                return dissells;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
