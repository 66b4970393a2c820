/*
 * Holds a status code and a list of DataBean entries, each with id, name, pic, price, sells and
 * shop_id strings, exposed through accessors.
 */
package com.wh.bean;

import java.util.List;

/**
 * 分类商品
 */
public class FenleiShangpinBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String pic;
        /**
         * price and sells are text, so numeric sorting by them needs parsing: as strings, "100"
         * sorts before "20".
         */
        private String price;
        private String sells;
        /**
         * shop_id has a getter but no setter in this class, so through these methods it can only
         * be read. It stays null unless it is written some other way.
         */
        private String shop_id;

        public String getId() {
            return id;
        }

        public String getShop_id() {
            return shop_id;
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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSells() {
            return sells;
        }

        public void setSells(String sells) {
            this.sells = sells;
        }
    }
}
