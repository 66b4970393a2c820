/*
 * Holds a status and a DataBean that carries one money string; data stays null until set, so
 * callers check it before reading the amount.
 */
package com.wh.bean;

/**
 * 信息发布套餐
 */
public class XinxiTaocanBean {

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

        private String money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
