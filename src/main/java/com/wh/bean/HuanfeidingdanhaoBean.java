/*
 * Wraps an int status and a single DataBean, not a list, whose one field is orderid text. Reading
 * the id takes getData().getOrderid(), which throws NullPointerException if data was never set.
 */
package com.wh.bean;

/**
 * 话费订单号
 */
public class HuanfeidingdanhaoBean {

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

        private String orderid;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
