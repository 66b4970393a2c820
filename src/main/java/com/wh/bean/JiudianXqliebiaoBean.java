/*
 * Wraps an int status and a list of DataBean entries, each holding three string fields: r_id,
 * r_name and r_price. The list is stored and returned by reference, so adding to what getData
 * returns changes this bean.
 */
package com.wh.bean;

import java.util.List;

/**
 * 酒店房间列表
 */
public class JiudianXqliebiaoBean {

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

        private String r_id;
        private String r_name;
        /**
         * r_price is text, so arithmetic needs a parse first, for example new BigDecimal("99.50").
         */
        private String r_price;

        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public String getR_name() {
            return r_name;
        }

        public void setR_name(String r_name) {
            this.r_name = r_name;
        }

        public String getR_price() {
            return r_price;
        }

        public void setR_price(String r_price) {
            this.r_price = r_price;
        }
    }
}
