/*
 * Holds a status code and one DataBean of eleven string fields, among them shiptime, ex_odd,
 * phone, address, integral, status and confirm. The outer status is an int, while DataBean has its
 * own String status. These are two separate values reached by different paths: getStatus() on the
 * bean and getData().getStatus() on the payload. Accessors only store and return values.
 */
package com.wh.bean;

/**
 * 积分订单详情
 */
public class DingdanxqBean {

    /**
     * Null until setData is called, so reading any payload field through getData() before then
     * throws NullPointerException.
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

        private String shiptime;
        private String ex_odd;
        private String ex_name;
        private String pic;
        private String name;
        private String phone;
        private String address;
        private String title;
        /**
         * integral is text, so any arithmetic on it needs the caller to parse it first, and a null
         * value fails that parse.
         */
        private String integral;
        /**
         * Shares its name with the outer int status but is a separate String, null until set. Code
         * that maps or compares status must say which of the two it uses.
         */
        private String status;
        private String confirm;

        public String getShiptime() {
            return shiptime;
        }

        public void setShiptime(String shiptime) {
            this.shiptime = shiptime;
        }

        public String getEx_odd() {
            return ex_odd;
        }

        public void setEx_odd(String ex_odd) {
            this.ex_odd = ex_odd;
        }

        public String getEx_name() {
            return ex_name;
        }

        public void setEx_name(String ex_name) {
            this.ex_name = ex_name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getConfirm() {
            return confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }
    }
}
