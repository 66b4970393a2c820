/*
 * Holds a single nested Alipay_trade_app_pay_responseBean with four strings: out_trade_no,
 * total_amount, timestamp and trade_no. Unlike the other beans, it has no status field and no
 * list; the outer object only wraps the nested one.
 */
package com.wh.bean;

/**
 * 支付宝支付结果
 */
public class ZhifubaoBean {

    /**
     * Null until set; check it for null before reading its fields.
     */
    private Alipay_trade_app_pay_responseBean alipay_trade_app_pay_response;

    public Alipay_trade_app_pay_responseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(Alipay_trade_app_pay_responseBean alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public static class Alipay_trade_app_pay_responseBean {

        private String out_trade_no;
        /**
         * total_amount is text; parse it before comparing with an expected amount, because "10.0"
         * and "10" differ as strings.
         */
        private String total_amount;
        private String timestamp;
        private String trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }
    }
}
