/*
 * Holds one detail response: an int status and a DataBean with six string fields, f_name,
 * ratemoney, r_type, dealtype, s_time and s_sorder. No field is parsed or checked, so types and
 * amounts stay as raw text for callers to interpret.
 */
package com.wh.bean;

/**
 * 账单详情
 */
public class ZhangdanlistxqBean {

    private DataBean data;
    /**
     * Reads 0 when never set.
     */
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

        private String f_name;
        /**
         * ratemoney is text; parse it before doing arithmetic, or "1.5" + "2" yields "1.52".
         */
        private String ratemoney;
        /**
         * r_type and dealtype are strings, so matching them is a text comparison in which case and
         * spacing count.
         */
        private String r_type;
        private String dealtype;
        private String s_time;
        private String s_sorder;

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public String getRatemoney() {
            return ratemoney;
        }

        public void setRatemoney(String ratemoney) {
            this.ratemoney = ratemoney;
        }

        public String getR_type() {
            return r_type;
        }

        public void setR_type(String r_type) {
            this.r_type = r_type;
        }

        public String getDealtype() {
            return dealtype;
        }

        public void setDealtype(String dealtype) {
            this.dealtype = dealtype;
        }

        public String getS_time() {
            return s_time;
        }

        public void setS_time(String s_time) {
            this.s_time = s_time;
        }

        public String getS_sorder() {
            return s_sorder;
        }

        public void setS_sorder(String s_sorder) {
            this.s_sorder = s_sorder;
        }
    }
}
