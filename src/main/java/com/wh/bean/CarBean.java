/*
 * Holds the shopping cart response as a two-level structure. It has a status and a list of groups,
 * each with co_id, co_name and a type, and each group holds its own list of items. An item carries
 * its id, shop_id, name, img, price, oprice, quantity, skuattr and its own type. Every one of
 * these values is a String, so any total or quantity change needs the numbers parsed first.
 */
package com.wh.bean;

import java.util.List;

/**
 * 购物车
 */
public class CarBean {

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

    /**
     * One group of cart items. Its list field stays null until setList is called, so code that
     * walks it should allow for that.
     */
    public static class DataBean {

        private String co_id;
        private String co_name;
        private String type;
        private List<ListBean> list;

        public String getCo_id() {
            return co_id;
        }

        public void setCo_id(String co_id) {
            this.co_id = co_id;
        }

        public String getCo_name() {
            return co_name;
        }

        public void setCo_name(String co_name) {
            this.co_name = co_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One item inside a group; its type field is separate from the group's type, and each is
         * read through its own getter.
         */
        public static class ListBean {

            private String id;
            private String shop_id;
            private String name;
            private String img;
            /**
             * Price is kept as text; for example, a price of "12.50" with quantity "2" only gives
             * 25.00 after both strings are parsed to numbers.
             */
            private String price;
            private String oprice;
            /**
             * Quantity is a String too, so incrementing it means parsing, adding and setting it
             * back as text.
             */
            private String quantity;
            private String skuattr;
            private String type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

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

            public String getOprice() {
                return oprice;
            }

            public void setOprice(String oprice) {
                this.oprice = oprice;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
