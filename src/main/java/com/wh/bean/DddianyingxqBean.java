/*
 * Mutable holder for a status code and one DataBean describing a single order. The DataBean holds
 * venue name, address, phone and lng/lat, then mname, date, total_price, c_price, code, status,
 * oid, ctime, num and m_pic. All DataBean fields are strings and no logic runs here. Getters
 * return what the setters stored, with null for anything never set.
 */
package com.wh.bean;

/**
 * 电影订单详情
 */
public class DddianyingxqBean {

    private DataBean data;
    /**
     * The outer status is an int while DataBean.status is a string; they are separate fields and
     * neither is derived from the other.
     */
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

        private String name;
        private String address;
        private String phone;
        /**
         * The coordinates are strings; parsing them with Double.parseDouble fails on null or
         * non-numeric text.
         */
        private String lng;
        private String lat;
        private String mname;
        private String date;
        /**
         * Both prices are strings and no relation between them is kept here. A caller checking one
         * against the other times num must parse all three first: c_price "35" and num "2" against
         * total_price "70".
         */
        private String total_price;
        private String c_price;
        private String code;
        private String status;
        /**
         * The oid is a string identifier, so compare it with equals.
         */
        private String oid;
        private String ctime;
        private String num;
        private String m_pic;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getC_price() {
            return c_price;
        }

        public void setC_price(String c_price) {
            this.c_price = c_price;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getM_pic() {
            return m_pic;
        }

        public void setM_pic(String m_pic) {
            this.m_pic = m_pic;
        }
    }
}
