/*
 * Holds an int status and a list of DataBean order rows, each with nine string fields running from
 * oid to type. Nothing is parsed or checked here. Each setter stores exactly what it receives and
 * each getter returns it, so a missing value stays null.
 */
package com.wh.bean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderlistBean {

    private List<DataBean> data;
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

        private String oid;
        private String ordernumber;
        private String name;
        private String pic;
        /**
         * price and ctime are strings, so sorting rows by them as text can put them out of order;
         * for example, "100" sorts before "20". Parse them before comparing.
         */
        private String price;
        private String ctime;
        private String shopid;
        /**
         * This status is a String on each row, separate from the int status of the whole list, so
         * "1" and 1 never compare equal directly.
         */
        private String status;
        /**
         * type is free text as well, and no set of allowed values is enforced here.
         */
        private String type;

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
