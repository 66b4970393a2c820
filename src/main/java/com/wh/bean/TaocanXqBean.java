/*
 * Holds one detail response: an int status plus a single DataBean, which carries shop and offer
 * fields as strings, a list of image URL strings and a list of PackageBean rows. The only mapping
 * annotation is on packageX, which binds it to the JSON key "package"; under Gson's default naming
 * every other field is matched by its own name. Nothing here validates or converts values, so
 * callers read prices and times as raw strings and parse them themselves.
 */
package com.wh.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 套餐详情
 */
public class TaocanXqBean {

    /**
     * Null until setData is called or a parsed response supplies it; getData returns this same
     * reference, so callers must null-check it before reading fields.
     */
    private DataBean data;
    /**
     * Primitive, so it reads 0 when never set rather than null; a missing status and a status of 0
     * cannot be told apart.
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
     * Static nested, so it can be created without a TaocanXqBean instance.
     */
    public static class DataBean {

        private String shop_id;
        private String f_id;
        private String f_name;
        private String f_name_account;
        /**
         * Kept as text, so comparing f_price with f_oprice as strings orders them by characters:
         * "100" sorts before "29". Parse both to numbers first.
         */
        private String f_price;
        private String f_oprice;
        private String f_sold;
        private String name;
        private String address;
        private String f_starttime;
        private String f_endtime;
        /**
         * A second start and end pair stored beside f_starttime and f_endtime; no relation between
         * the two pairs is enforced here.
         */
        private String f_starttime1;
        private String f_endtime1;
        private String f_rule;
        private String phone;
        /**
         * Every image URL as a string, in the order supplied; null when absent, which is not the
         * same as an empty list.
         */
        private List<String> imgurl;
        /**
         * Binds packageX to the JSON key "package"; the rename is needed because package is a Java
         * keyword and cannot name a field.
         */
        @SerializedName("package")
        private List<PackageBean> packageX;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getF_id() {
            return f_id;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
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

        public String getF_sold() {
            return f_sold;
        }

        public void setF_sold(String f_sold) {
            this.f_sold = f_sold;
        }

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

        public String getF_starttime() {
            return f_starttime;
        }

        public void setF_starttime(String f_starttime) {
            this.f_starttime = f_starttime;
        }

        public String getF_endtime() {
            return f_endtime;
        }

        public void setF_endtime(String f_endtime) {
            this.f_endtime = f_endtime;
        }

        public String getF_starttime1() {
            return f_starttime1;
        }

        public void setF_starttime1(String f_starttime1) {
            this.f_starttime1 = f_starttime1;
        }

        public String getF_endtime1() {
            return f_endtime1;
        }

        public void setF_endtime1(String f_endtime1) {
            this.f_endtime1 = f_endtime1;
        }

        public String getF_rule() {
            return f_rule;
        }

        public void setF_rule(String f_rule) {
            this.f_rule = f_rule;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }

        public List<PackageBean> getPackageX() {
            return packageX;
        }

        public void setPackageX(List<PackageBean> packageX) {
            this.packageX = packageX;
        }

        /**
         * One row of the package list, with name, num and price all as strings; multiplying num by
         * price needs both parsed first.
         */
        public static class PackageBean {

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
