/*
 * Wraps an int status and a list of DataBean entries, each with the strings shop_id and pic and an
 * int is_status.
 */
package com.wh.bean;

import java.util.List;

/**
 * 热销
 */
public class RexiaoBean {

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

        private String shop_id;
        private String pic;
        /**
         * is_status is a primitive int, unlike the string fields beside it. It therefore reads 0
         * rather than null when never set, and that default cannot be told apart from an explicit
         * 0.
         */
        private int is_status;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getIs_status() {
            return is_status;
        }

        public void setIs_status(int is_status) {
            this.is_status = is_status;
        }
    }
}
