/*
 * Holds one order's details as a single DataBean with place fields (name, address, phone, lng,
 * lat), f_ prefixed fields, order_ prefixed fields and a group list of GroupBean rows. The outer
 * object adds an int status beside that payload. Every member is a plain field with a get/set
 * pair; nothing is derived, validated or converted, so unset strings and lists read null and
 * sytime reads 0.
 */
package com.wh.bean;

import java.util.List;

/**
 * 美食订单详情
 */
public class DdmeishiBean {

    /**
     * Null until setData is called; guard before reading nested fields.
     */
    private DataBean data;
    /**
     * Int status of the outer object; there is no status field inside this DataBean, only
     * order_status.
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

    /**
     * Flat record with one nested list; apart from sytime every value is a String.
     */
    public static class DataBean {

        private String name;
        private String address;
        private String phone;
        /**
         * Coordinates are Strings, so turning them into numbers, e.g. Double.parseDouble on
         * "116.40", is the caller's job; lng and lat are separate setters and nothing checks that
         * they are given in the right order.
         */
        private String lng;
        private String lat;
        private String f_name;
        private String f_name_account;
        /**
         * f_price and f_oprice are independent fields; neither is derived from the other, and no
         * difference between them is computed here.
         */
        private String f_price;
        private String f_oprice;
        private String f_pic;
        private String order_code;
        private String order_status;
        /**
         * Int field: when unset it reads 0, the same as an explicit 0.
         */
        private int sytime;
        /**
         * order_number and order_num are two independent fields; setting one leaves the other
         * unchanged.
         */
        private String order_number;
        private String order_time;
        private String order_num;
        private String order_tel;
        /**
         * order_payprice and order_price are stored separately; no discount or difference between
         * them is worked out in this class.
         */
        private String order_payprice;
        private String order_price;
        /**
         * Stored and returned by reference, so a list obtained from getGroup stays linked to this
         * bean; it may be null or empty.
         */
        private List<GroupBean> group;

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

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public String getF_name_account() {
            return f_name_account;
        }

        public void setF_name_account(String f_name_account) {
            this.f_name_account = f_name_account;
        }

        public String getF_price() {
            return f_price;
        }

        public void setF_price(String f_price) {
            this.f_price = f_price;
        }

        public String getF_oprice() {
            return f_oprice;
        }

        public void setF_oprice(String f_oprice) {
            this.f_oprice = f_oprice;
        }

        public String getF_pic() {
            return f_pic;
        }

        public void setF_pic(String f_pic) {
            this.f_pic = f_pic;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public int getSytime() {
            return sytime;
        }

        public void setSytime(int sytime) {
            this.sytime = sytime;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getOrder_tel() {
            return order_tel;
        }

        public void setOrder_tel(String order_tel) {
            this.order_tel = order_tel;
        }

        public String getOrder_payprice() {
            return order_payprice;
        }

        public void setOrder_payprice(String order_payprice) {
            this.order_payprice = order_payprice;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        /**
         * One row of the group list; num and price are Strings, so a total such as num "3" × price
         * "12.5" = 37.5 requires parsing both values.
         */
        public static class GroupBean {

            private String name;
            private String num;
            private String price;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
