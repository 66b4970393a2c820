/*
 * Holds one order's details: an outer int status beside a single DataBean, which owns a list of
 * ItemsBean rows. The layout follows DdfushiXqBean (status, sytime, items), but with name and
 * totalprice and without the vip name, mobile, co_name and psnum fields. It is pure storage with
 * get/set pairs and no logic, so unset strings and the list read null and sytime reads 0.
 */
package com.wh.bean;

import java.util.List;

/**
 * 外卖订单详情
 */
public class DdwaimaiBean {

    /**
     * Null until setData is called.
     */
    private DataBean data;
    /**
     * Outer int status, reading 0 when unset.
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
     * Static nested payload; every value except sytime is a String.
     */
    public static class DataBean {

        /**
         * A String status separate from the outer int status; code comparing them must convert one
         * side, e.g. Integer.parseInt on this one.
         */
        private String status;
        /**
         * Int, so unset and 0 read the same.
         */
        private int sytime;
        private String sphone;
        private String name;
        private String pic;
        private String vipaddress;
        private String psway;
        private String oid;
        private String ctime;
        private String msg;
        private String psprice;
        /**
         * Kept as text; summing it with psprice requires parsing both, and nothing here keeps it
         * consistent with the item rows.
         */
        private String totalprice;
        /**
         * Shared by reference with any caller of getItems; may be null.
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getVipaddress() {
            return vipaddress;
        }

        public void setVipaddress(String vipaddress) {
            this.vipaddress = vipaddress;
        }

        public String getPsway() {
            return psway;
        }

        public void setPsway(String psway) {
            this.psway = psway;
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

        public String getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * This row type differs from DdfushiXqBean's: the image field is pic rather than img and
         * there is no skuattr, so the two row classes are not interchangeable.
         */
        public static class ItemsBean {

            private String name;
            private String pic;
            private String price;
            private String quantity;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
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
        }
    }
}
