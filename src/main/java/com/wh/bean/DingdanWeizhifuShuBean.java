/*
 * Holds a status code and one DataBean with five string fields, foods_order through costume_order,
 * which are read and written through plain accessors with no validation.
 */
package com.wh.bean;

/**
 * 未支付订单数
 */
public class DingdanWeizhifuShuBean {

    /**
     * Null until setData runs, so a call such as getData().getFoods_order() made before that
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

        /**
         * Each value is a String even when it holds a number, so summing them needs a parse per
         * field, and a field that was never set stays null and makes such a parse fail.
         */
        private String foods_order;
        private String foot_order;
        private String room_order;
        private String shop_order;
        private String costume_order;

        public String getFoods_order() {
            return foods_order;
        }

        public void setFoods_order(String foods_order) {
            this.foods_order = foods_order;
        }

        public String getFoot_order() {
            return foot_order;
        }

        public void setFoot_order(String foot_order) {
            this.foot_order = foot_order;
        }

        public String getRoom_order() {
            return room_order;
        }

        public void setRoom_order(String room_order) {
            this.room_order = room_order;
        }

        public String getShop_order() {
            return shop_order;
        }

        public void setShop_order(String shop_order) {
            this.shop_order = shop_order;
        }

        public String getCostume_order() {
            return costume_order;
        }

        public void setCostume_order(String costume_order) {
            this.costume_order = costume_order;
        }
    }
}
