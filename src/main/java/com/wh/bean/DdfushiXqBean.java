/*
 * Holds one order's details as plain mutable data: an outer object with an int status and a single
 * DataBean, which in turn owns a list of ItemsBean rows. Nothing is computed, checked or
 * converted; each getter returns the field exactly as last set. Fields never set keep Java
 * defaults: null for the strings, the nested bean and the list, and 0 for the ints. Callers reach
 * item rows through getData().getItems(), so both hops can be null and each needs a check.
 */
package com.wh.bean;

import java.util.List;

/**
 * 服饰订单详情
 */
public class DdfushiXqBean {

    /**
     * The single payload object; it stays null until setData is called, so a chain such as
     * getData().getOid() throws a NullPointerException on an unfilled bean.
     */
    private DataBean data;
    /**
     * This int status belongs to the outer object and is separate from the String status inside
     * DataBean; it reads 0 when never set.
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
     * Static nested, so it can be created without an outer instance. Every value except sytime is
     * a String, prices included.
     */
    public static class DataBean {

        private String status;
        /**
         * Being an int, an unset value and an explicit 0 both read as 0 and cannot be told apart.
         */
        private int sytime;
        private String sphone;
        private String vipname;
        private String vipmobile;
        private String vipaddress;
        private String pic;
        private String co_name;
        private String psway;
        private String psnum;
        private String oid;
        private String ctime;
        private String msg;
        /**
         * Kept as text like payprice, so any arithmetic needs parsing first; for example "8.00"
         * plus "120.50" gives 128.50 once both are parsed, and parsing a null value throws.
         */
        private String psprice;
        private String payprice;
        /**
         * Stored and handed back by reference with no copy, so edits made through the list
         * returned by getItems show up in this bean.
         */
        private List<ItemsBean> items;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getSytime() {
            return sytime;
        }

        public void setSytime(int sytime) {
            this.sytime = sytime;
        }

        public String getSphone() {
            return sphone;
        }

        public void setSphone(String sphone) {
            this.sphone = sphone;
        }

        public String getVipname() {
            return vipname;
        }

        public void setVipname(String vipname) {
            this.vipname = vipname;
        }

        public String getVipmobile() {
            return vipmobile;
        }

        public void setVipmobile(String vipmobile) {
            this.vipmobile = vipmobile;
        }

        public String getVipaddress() {
            return vipaddress;
        }

        public void setVipaddress(String vipaddress) {
            this.vipaddress = vipaddress;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCo_name() {
            return co_name;
        }

        public void setCo_name(String co_name) {
            this.co_name = co_name;
        }

        public String getPsway() {
            return psway;
        }

        public void setPsway(String psway) {
            this.psway = psway;
        }

        public String getPsnum() {
            return psnum;
        }

        public void setPsnum(String psnum) {
            this.psnum = psnum;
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

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPsprice() {
            return psprice;
        }

        public void setPsprice(String psprice) {
            this.psprice = psprice;
        }

        public String getPayprice() {
            return payprice;
        }

        public void setPayprice(String payprice) {
            this.payprice = payprice;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Accepts null as well as an empty list, and keeps the two distinct.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One row of the order; price and quantity are both Strings, so a line total such as "2" ×
         * "59.90" = 119.80 needs both parsed first.
         */
        public static class ItemsBean {

            private String name;
            private String img;
            private String price;
            private String quantity;
            private String skuattr;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSkuattr() {
                return skuattr;
            }

            public void setSkuattr(String skuattr) {
                this.skuattr = skuattr;
            }
        }
    }
}
