/*
 * Models the reply to an order request: a message, a status and one DataEntity that describes the
 * order. The entry holds vip-prefixed fields, order and shop ids, a price, a payment type, a
 * location, items, a creation value and its own status. Almost all are text; only ctime and status
 * are ints. The entry also has its own msg field next to the outer one.
 */
package com.wh.bean;

/**
 * 订单返回
 */

public class DingdanBean {

    /**
     * msg : 成功
     * data : {"vipname":"user.mobile","vipid":"102","oid":"648102","vipmobile":"","ctime":1486064016,"shopid":"5","payprice":"20.99","viplocation":"27.12799999999999,145.3","paytype":"3","items":"","status":0,"vipcall":"","vipaddress":"测试地址"}
     * status : 1
     */

    private String msg;
    private DataEntity data;
    /**
     * Outer status of the reply. The sample uses 1 here while the entry's status is 0, so the two
     * are separate values.
     */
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
     * Inner class; created only through an enclosing DingdanBean.
     */
    public class DataEntity {
        /**
         * vipname : user.mobile
         * vipid : 102
         * oid : 648102
         * vipmobile :
         * ctime : 1486064016
         * shopid : 5
         * payprice : 20.99
         * viplocation : 27.12799999999999,145.3
         * paytype : 3
         * items :
         * status : 0
         * vipcall :
         * vipaddress : 测试地址
         */

        private String vipname;
        private String vipid;
        private String oid;
        /**
         * Can be an empty string in the sample, as can vipcall and items, so a null check alone
         * does not prove a value is present.
         */
        private String vipmobile;
        /**
         * Held as an int. The sample value 1486064016 sits below Integer.MAX_VALUE, 2147483647,
         * and a larger number would not fit this field.
         */
        private int ctime;
        private String shopid;
        /**
         * Price as text, "20.99"; parse it before arithmetic.
         */
        private String payprice;
        /**
         * Two numbers in one string joined by a comma, e.g. "27.12799999999999,145.3"; split(",")
         * gives the two parts to parse.
         */
        private String viplocation;
        private String paytype;
        private String items;
        private int status;
        private String vipcall;
        private String vipaddress;
        /**
         * Absent from the sample entry; stays null unless it is set.
         */
        private String msg;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setVipname(String vipname) {
            this.vipname = vipname;
        }

        public void setVipid(String vipid) {
            this.vipid = vipid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public void setVipaddress(String vipaddress) {
            this.vipaddress = vipaddress;
        }

        public void setVipmobile(String vipmobile) {
            this.vipmobile = vipmobile;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public void setPayprice(String payprice) {
            this.payprice = payprice;
        }

        public void setViplocation(String viplocation) {
            this.viplocation = viplocation;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setItems(String items) {
            this.items = items;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVipcall(String vipcall) {
            this.vipcall = vipcall;
        }

        public String getMsg() {
            return msg;
        }

        public String getVipname() {
            return vipname;
        }

        public String getVipid() {
            return vipid;
        }

        public String getOid() {
            return oid;
        }

        public String getVipaddress() {
            return vipaddress;
        }

        public String getVipmobile() {
            return vipmobile;
        }

        public int getCtime() {
            return ctime;
        }

        public String getShopid() {
            return shopid;
        }

        public String getPayprice() {
            return payprice;
        }

        public String getViplocation() {
            return viplocation;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getItems() {
            return items;
        }

        public int getStatus() {
            return status;
        }

        public String getVipcall() {
            return vipcall;
        }
    }
}
