/*
 * Holds an int status and a list of DataEntity records with five string fields: id, ms_name,
 * ms_price, ms_address and distance. Setters and getters move references only, so a record read
 * here is the same object the list holds.
 */
package com.wh.bean;

import java.util.List;

/**
 * 影院列表
 */
public class MovieshoplistBean {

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

    /**
     * This is a non-static inner class, so each instance keeps a link to a MovieshoplistBean. Code
     * outside the outer class builds one as outer.new DataEntity().
     */
    public class DataEntity {

        private String id;
        private String ms_name;
        private String ms_price;
        private String ms_address;
        /**
         * distance is text, so sorting records by it requires parsing first.
         */
        private String distance;

        public void setId(String id) {
            this.id = id;
        }

        public void setMs_name(String ms_name) {
            this.ms_name = ms_name;
        }

        public void setMs_price(String ms_price) {
            this.ms_price = ms_price;
        }

        public void setMs_address(String ms_address) {
            this.ms_address = ms_address;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getId() {
            return id;
        }

        public String getMs_name() {
            return ms_name;
        }

        public String getMs_price() {
            return ms_price;
        }

        public String getMs_address() {
            return ms_address;
        }

        public String getDistance() {
            return distance;
        }
    }
}
