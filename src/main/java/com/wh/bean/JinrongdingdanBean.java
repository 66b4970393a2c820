/*
 * Holds a reply made of a message string, an int status and a list of DataEntity records, each
 * carrying seven string fields. Every member is a plain stored value that its getter returns
 * unchanged, with no checks, defaults or conversion beyond Java's own null and 0.
 */
package com.wh.bean;

import java.util.List;

public class JinrongdingdanBean {

    private String msg;
    /**
     * setData keeps the list reference it is given, so later changes to that list show through
     * getData; the field stays null until setData is called.
     */
    private List<DataEntity> data;
    /**
     * Stays 0 until setStatus runs, so an unset status cannot be told apart from a real 0.
     */
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing JinrongdingdanBean, for example
     * outer.new DataEntity().
     */
    public class DataEntity {
        private String s_id;
        private String s_fid;
        private String s_time;
        private String f_rate;
        private String f_name;
        private String s_money;
        /**
         * f_rate and f_rate1 are two independent strings; neither setter touches the other, and
         * any arithmetic on them needs parsing by the caller.
         */
        private String f_rate1;

        public String getF_rate1() {
            return f_rate1;
        }

        public void setF_rate1(String f_rate1) {
            this.f_rate1 = f_rate1;
        }

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public void setS_fid(String s_fid) {
            this.s_fid = s_fid;
        }

        public void setS_time(String s_time) {
            this.s_time = s_time;
        }

        public void setF_rate(String f_rate) {
            this.f_rate = f_rate;
        }

        public void setS_money(String s_money) {
            this.s_money = s_money;
        }

        public String getS_id() {
            return s_id;
        }

        public String getS_fid() {
            return s_fid;
        }

        public String getS_time() {
            return s_time;
        }

        public String getF_rate() {
            return f_rate;
        }

        public String getS_money() {
            return s_money;
        }
    }
}
