/*
 * Holds a status and a list of DataBean rows. Each row has an h_id, h_name, h_address, h_price and
 * h_pic string plus a distance string. Rows are stored in the order supplied; nothing here sorts,
 * filters or parses them.
 */
package com.wh.bean;

import java.util.List;

/**
 * 酒店首页列表
 */
public class YingyuanSylbBean {

    /**
     * Null, not an empty list, when unset; callers check it before iterating.
     */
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

        private String h_id;
        private String h_name;
        private String h_address;
        /**
         * Price and distance are both text, so numeric sorting needs parsing: as strings, "10"
         * sorts before "9".
         */
        private String h_price;
        private String h_pic;
        private String distance;

        public String getH_id() {
            return h_id;
        }

        public void setH_id(String h_id) {
            this.h_id = h_id;
        }

        public String getH_name() {
            return h_name;
        }

        public void setH_name(String h_name) {
            this.h_name = h_name;
        }

        public String getH_address() {
            return h_address;
        }

        public void setH_address(String h_address) {
            this.h_address = h_address;
        }

        public String getH_price() {
            return h_price;
        }

        public void setH_price(String h_price) {
            this.h_price = h_price;
        }

        public String getH_pic() {
            return h_pic;
        }

        public void setH_pic(String h_pic) {
            this.h_pic = h_pic;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
