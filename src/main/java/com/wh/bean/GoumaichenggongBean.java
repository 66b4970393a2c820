/*
 * Models the reply after a purchase: a message, a status and one DataEntity with a record id, an
 * item name, an amount, and start and end times, all as text.
 */
package com.wh.bean;

/**
 * 购买成功
 */
public class GoumaichenggongBean {
    /**
     * data : {"s_id":"1344","s_start":"2017-02-09 15:22:28","f_name":"hai七夕节半价","s_money":"0.00","s_endtime":"2017-02-09 15:22:28"}
     * msg : 成功
     * status : 0
     */

    private DataEntity data;
    private String msg;
    /**
     * The sample carries 0; no meaning is attached to it here.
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
     * Inner class; needs an enclosing GoumaichenggongBean.
     */
    public class DataEntity {
        /**
         * s_id : 1344
         * s_start : 2017-02-09 15:22:28
         * f_name : hai七夕节半价
         * s_money : 0.00
         * s_endtime : 2017-02-09 15:22:28
         */

        private String s_id;
        /**
         * Date-time text in year-month-day hour:minute:second form. In the sample it equals
         * s_endtime, so start and end may coincide.
         */
        private String s_start;
        private String f_name;
        /**
         * Amount as text, "0.00" in the sample, so a zero amount is a valid value rather than a
         * missing one.
         */
        private String s_money;
        private String s_endtime;

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public void setS_start(String s_start) {
            this.s_start = s_start;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public void setS_money(String s_money) {
            this.s_money = s_money;
        }

        public void setS_endtime(String s_endtime) {
            this.s_endtime = s_endtime;
        }

        public String getS_id() {
            return s_id;
        }

        public String getS_start() {
            return s_start;
        }

        public String getF_name() {
            return f_name;
        }

        public String getS_money() {
            return s_money;
        }

        public String getS_endtime() {
            return s_endtime;
        }
    }
}
