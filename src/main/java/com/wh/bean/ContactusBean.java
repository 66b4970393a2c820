/*
 * Mutable holder for a status code and one DataBean of contact details: hotline, contacts, phone,
 * tel, email, address and a lng/lat pair. Every field is a string and nothing is parsed or checked
 * here, so a malformed value only shows up where a caller uses it.
 */
package com.wh.bean;

/**
 * 联系我们
 */
public class ContactusBean {

    /**
     * A single object rather than a list, so one response carries one set of contact details.
     */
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

        private String hotline;
        private String contacts;
        private String phone;
        private String tel;
        private String email;
        private String address;
        /**
         * The coordinates are strings, so map use needs Double.parseDouble on each. That throws
         * NumberFormatException on non-numeric text and NullPointerException on null.
         */
        private String lng;
        private String lat;

        public String getHotline() {
            return hotline;
        }

        public void setHotline(String hotline) {
            this.hotline = hotline;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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
    }
}
