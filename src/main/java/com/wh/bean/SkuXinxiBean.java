/*
 * Wraps an int status and one DataBean with two strings, price and num.
 */
package com.wh.bean;

/**
 * 规格信息
 */
public class SkuXinxiBean {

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

    public static class DataBean {

        private String price;
        /**
         * num is text, so using it as a count needs Integer.parseInt. For example, "3" gives 3,
         * and a non-numeric value throws NumberFormatException.
         */
        private String num;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
