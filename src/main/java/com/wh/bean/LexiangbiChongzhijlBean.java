/*
 * Holds only a list of DataBean records, each with five string fields: orderid, consume_num,
 * pay_time, pay_price and pay_type. The type declares no status field, so data is the only thing
 * that can be read from it.
 */
package com.wh.bean;

import java.util.List;

/**
 * 乐享币充值记录
 */
public class LexiangbiChongzhijlBean {

    /**
     * Null until setData is called. The list is shared by reference with whoever set it or read
     * it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderid;
        private String consume_num;
        private String pay_time;
        /**
         * pay_price is a string, so summing records requires parsing each one. For example,
         * "10.00" plus "5.50", each parsed with BigDecimal, gives 15.50.
         */
        private String pay_price;
        private String pay_type;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getConsume_num() {
            return consume_num;
        }

        public void setConsume_num(String consume_num) {
            this.consume_num = consume_num;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }
    }
}
