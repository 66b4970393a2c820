/*
 * Holds a reply with a message, an int status and a single DataEntity that carries a large set of
 * string fields, a list of image strings and a list of PackagesEntity items. Each setter stores
 * its argument, and each getter returns it unchanged. PackagesEntity is an inner class of
 * DataEntity, so creating one needs the chain outer.new DataEntity() and then data.new
 * PackagesEntity().
 */
package com.wh.bean;

import java.util.List;

public class XxtancanxqBean {

    private String msg;
    /**
     * A single object, not a list; it is null until setData is called, so it should be checked
     * before its fields are read.
     */
    private DataEntity data;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inner class bound to an enclosing XxtancanxqBean instance.
     */
    public class DataEntity {

        private String f_apply;
        private String f_name;
        /**
         * f_endtime and f_endtime1 are independent fields, as are f_starttime and f_starttime1; no
         * setter derives one from the other, so each pair must be filled separately.
         */
        private String f_endtime;
        private String f_id;
        private String f_bespeak;
        private String f_seller;
        private String f_sold;
        private String f_rule;
        /**
         * Stored as text only; nothing here ties it to any other id field.
         */
        private String shop_id;
        private String f_starttime;
        private String f_name_account;
        private String f_cue;
        private String f_starttime1;
        private String f_banner;
        private String ha_name;
        private String ha_address;
        private String f_endtime1;
        /**
         * distance is a string here, so sorting by it needs parsing: "9" sorts after "10" as text.
         */
        private String distance;
        /**
         * f_price and f_oprice are both strings; working out a difference such as "88" minus "68"
         * = 20 needs both parsed first.
         */
        private String f_price;
        private String f_oprice;
        private String ha_tel;
        /**
         * imgurl is a list of strings here, unlike the single imgurl string in
         * XiuxianyulelistBean's DataEntity.
         */
        private List<String> imgurl;
        /**
         * Null until setPackages is called; the list reference is kept as given, so later changes
         * to it show through getPackages.
         */
        private List<PackagesEntity> packages;

        public void setF_apply(String f_apply) {
            this.f_apply = f_apply;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public void setF_endtime(String f_endtime) {
            this.f_endtime = f_endtime;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public void setF_bespeak(String f_bespeak) {
            this.f_bespeak = f_bespeak;
        }

        public void setF_seller(String f_seller) {
            this.f_seller = f_seller;
        }

        public void setF_sold(String f_sold) {
            this.f_sold = f_sold;
        }

        public void setF_rule(String f_rule) {
            this.f_rule = f_rule;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setF_starttime(String f_starttime) {
            this.f_starttime = f_starttime;
        }

        public void setF_name_account(String f_name_account) {
            this.f_name_account = f_name_account;
        }

        public void setF_cue(String f_cue) {
            this.f_cue = f_cue;
        }

        public void setF_starttime1(String f_starttime1) {
            this.f_starttime1 = f_starttime1;
        }

        public void setF_banner(String f_banner) {
            this.f_banner = f_banner;
        }

        public void setHa_name(String ha_name) {
            this.ha_name = ha_name;
        }

        public void setHa_address(String ha_address) {
            this.ha_address = ha_address;
        }

        public void setF_endtime1(String f_endtime1) {
            this.f_endtime1 = f_endtime1;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setF_price(String f_price) {
            this.f_price = f_price;
        }

        public void setF_oprice(String f_oprice) {
            this.f_oprice = f_oprice;
        }

        public void setHa_tel(String ha_tel) {
            this.ha_tel = ha_tel;
        }

        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }

        public void setPackages(List<PackagesEntity> packages) {
            this.packages = packages;
        }

        public String getF_apply() {
            return f_apply;
        }

        public String getF_name() {
            return f_name;
        }

        public String getF_endtime() {
            return f_endtime;
        }

        public String getF_id() {
            return f_id;
        }

        public String getF_bespeak() {
            return f_bespeak;
        }

        public String getF_seller() {
            return f_seller;
        }

        public String getF_sold() {
            return f_sold;
        }

        public String getF_rule() {
            return f_rule;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getF_starttime() {
            return f_starttime;
        }

        public String getF_name_account() {
            return f_name_account;
        }

        public String getF_cue() {
            return f_cue;
        }

        public String getF_starttime1() {
            return f_starttime1;
        }

        public String getF_banner() {
            return f_banner;
        }

        public String getHa_name() {
            return ha_name;
        }

        public String getHa_address() {
            return ha_address;
        }

        public String getF_endtime1() {
            return f_endtime1;
        }

        public String getDistance() {
            return distance;
        }

        public String getF_price() {
            return f_price;
        }

        public String getF_oprice() {
            return f_oprice;
        }

        public String getHa_tel() {
            return ha_tel;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public List<PackagesEntity> getPackages() {
            return packages;
        }

        /**
         * Inner class of DataEntity; it is created with data.new PackagesEntity() once a
         * DataEntity exists.
         */
        public class PackagesEntity {

            private String foot_namedesc;
            /**
             * foot_num is a string, so any quantity maths, such as foot_num times foot_price,
             * needs both values parsed.
             */
            private String foot_num;
            private String foot_desc;
            private String foot_name;
            private String foot_price;
            /**
             * foot_id is kept as text; no code checks it for uniqueness across packages.
             */
            private String foot_id;

            public void setFoot_namedesc(String foot_namedesc) {
                this.foot_namedesc = foot_namedesc;
            }

            public void setFoot_num(String foot_num) {
                this.foot_num = foot_num;
            }

            public void setFoot_desc(String foot_desc) {
                this.foot_desc = foot_desc;
            }

            public void setFoot_name(String foot_name) {
                this.foot_name = foot_name;
            }

            public void setFoot_price(String foot_price) {
                this.foot_price = foot_price;
            }

            public void setFoot_id(String foot_id) {
                this.foot_id = foot_id;
            }

            public String getFoot_namedesc() {
                return foot_namedesc;
            }

            public String getFoot_num() {
                return foot_num;
            }

            public String getFoot_desc() {
                return foot_desc;
            }

            public String getFoot_name() {
                return foot_name;
            }

            public String getFoot_price() {
                return foot_price;
            }

            public String getFoot_id() {
                return foot_id;
            }
        }
    }
}
