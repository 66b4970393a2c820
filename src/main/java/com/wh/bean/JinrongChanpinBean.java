/*
 * Holds an int status and a list of DataBean entries, each with five text fields, f_id, f_rate,
 * f_desc, f_desc1 and f_rate1; accessors pass values through unchanged.
 */
package com.wh.bean;

import java.util.List;

/**
 * 金融产品
 */
public class JinrongChanpinBean {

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

        private String f_id;
        /**
         * f_rate and f_rate1 are Strings, so a value such as "5.5" must be parsed, for example
         * with Double.parseDouble, before arithmetic. Non-numeric text throws
         * NumberFormatException at that point.
         */
        private String f_rate;
        private String f_desc;
        /**
         * f_desc1 is a separate field beside f_desc, not a list, so adding a third value would
         * need a new field and new accessors.
         */
        private String f_desc1;
        private String f_rate1;

        public String getF_id() {
            return f_id;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public String getF_rate() {
            return f_rate;
        }

        public void setF_rate(String f_rate) {
            this.f_rate = f_rate;
        }

        public String getF_desc() {
            return f_desc;
        }

        public void setF_desc(String f_desc) {
            this.f_desc = f_desc;
        }

        public String getF_desc1() {
            return f_desc1;
        }

        public void setF_desc1(String f_desc1) {
            this.f_desc1 = f_desc1;
        }

        public String getF_rate1() {
            return f_rate1;
        }

        public void setF_rate1(String f_rate1) {
            this.f_rate1 = f_rate1;
        }
    }
}
