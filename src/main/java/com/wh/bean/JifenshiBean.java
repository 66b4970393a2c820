/*
 * Holds an int status and a list of DataBean entries, each with eight text fields including
 * integral, quantity and price_origin. Accessors store and return references as given with no
 * checks.
 */
package com.wh.bean;

import java.util.List;

/**
 * 积分实物商品
 */
public class JifenshiBean {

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

    /**
     * Unlike JifenshangpinBean, this DataBean declares no constructor, so it gets the default
     * no-argument one and starts with every field null.
     */
    public static class DataBean {

        private String title;
        private String brand_name;
        private String goods_pic;
        /**
         * integral, quantity and price_origin hold numbers as text, so they must be parsed before
         * numeric comparison. As strings, "10" sorts before "9", so comparing the raw text gives
         * the wrong order.
         */
        private String integral;
        private String quantity;
        private String price_origin;
        private String content;
        /**
         * model also appears on JifenxuBean entries and on JifenshangpinBean, as plain text in
         * each.
         */
        private String model;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public void setGoods_pic(String goods_pic) {
            this.goods_pic = goods_pic;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPrice_origin() {
            return price_origin;
        }

        public void setPrice_origin(String price_origin) {
            this.price_origin = price_origin;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
