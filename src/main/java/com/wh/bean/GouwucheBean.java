/*
 * Holds a status code and a list of DataEntity entries, each with goods_id, quantity, price and
 * skuattr strings. DataEntity is a non-static inner class, so entries can only be created through
 * an enclosing GouwucheBean, for example bean.new DataEntity().
 */
package com.wh.bean;

import java.util.List;

/**
 * 店铺购物车
 */
public class GouwucheBean {

    private List<DataEntity> data;
    private int status;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public class DataEntity {

        private String goods_id;
        /**
         * quantity and price are text, so a line total needs both parsed: "3" and "2.5" give 7.5.
         * A null in either field fails the parse.
         */
        private String quantity;
        private String price;
        private String skuattr;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSkuattr(String skuattr) {
            this.skuattr = skuattr;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }

        public String getSkuattr() {
            return skuattr;
        }
    }
}
