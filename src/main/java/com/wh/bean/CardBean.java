/*
 * Holds the result of an ID card recognition as data, then item, then the name, card number and
 * address strings. Unlike the other response beans it has no status field. Both nested levels are
 * non-static inner classes, so code that creates them directly needs the enclosing instances.
 */
package com.wh.bean;

/**
 * 身份证识别
 */
public class CardBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public class DataEntity {

        private ItemEntity item;

        public void setItem(ItemEntity item) {
            this.item = item;
        }

        public ItemEntity getItem() {
            return item;
        }

        public class ItemEntity {

            private String name;
            private String cardno;
            private String address;

            public void setName(String name) {
                this.name = name;
            }

            public void setCardno(String cardno) {
                this.cardno = cardno;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getName() {
                return name;
            }

            public String getCardno() {
                return cardno;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
