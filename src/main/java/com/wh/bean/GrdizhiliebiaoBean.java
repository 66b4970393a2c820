/*
 * Carries an int status and a list of DataBean address entries made of six text fields; getters
 * and setters pass references straight through with no checks or copies.
 */
package com.wh.bean;

import java.util.List;

/**
 * 收货地址列表
 */
public class GrdizhiliebiaoBean {

    private List<DataBean> data;
    /**
     * There is no msg field beside data and status, unlike GrWodepingjiaBean; status stays 0 until
     * set.
     */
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

        /**
         * Each field, id included, is a String that starts null. Two entries with equal id strings
         * are not rejected here, so any uniqueness must be enforced by the caller.
         */
        private String id;
        private String name;
        private String call;
        private String mobile;
        private String location;
        private String address;

        public String getId() {
            return id;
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

        public String getCall() {
            return call;
        }

        public void setCall(String call) {
            this.call = call;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
