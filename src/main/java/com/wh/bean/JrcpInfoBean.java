/*
 * Holds an int status and one DataBean made only of string fields: f_name, f_rate, three
 * description strings, f_starttime, f_endtime and url. Nothing here parses or validates values.
 * Each setter stores its argument as given, including null, and each getter returns it unchanged.
 */
package com.wh.bean;

/**
 * 金融产品详情
 */
public class JrcpInfoBean {

    private DataBean data;
    /**
     * As a primitive int it reads 0 until setStatus runs, so 0 cannot be told apart from an unset
     * status.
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
         * The rate is a string, so any numeric use needs a parse step. new BigDecimal("4.5")
         * yields 4.5, while a null f_rate makes that constructor throw NullPointerException.
         */
        private String f_rate;
        private String f_desc;
        private String f_desc2;
        private String f_desc3;
        /**
         * Both time fields are plain strings, and no format is enforced here.
         */
        private String f_starttime;
        private String f_endtime;
        private String url;

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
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

        public String getF_desc2() {
            return f_desc2;
        }

        public void setF_desc2(String f_desc2) {
            this.f_desc2 = f_desc2;
        }

        public String getF_desc3() {
            return f_desc3;
        }

        public void setF_desc3(String f_desc3) {
            this.f_desc3 = f_desc3;
        }

        public String getF_starttime() {
            return f_starttime;
        }

        public void setF_starttime(String f_starttime) {
            this.f_starttime = f_starttime;
        }

        public String getF_endtime() {
            return f_endtime;
        }

        public void setF_endtime(String f_endtime) {
            this.f_endtime = f_endtime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
