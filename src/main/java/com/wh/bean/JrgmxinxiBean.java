/*
 * Holds a reply with a message, an int status and one DataEntity whose seven fields are all
 * strings. Getters return exactly what the setters stored, and nothing is validated or converted.
 */
package com.wh.bean;

public class JrgmxinxiBean {

    private String msg;
    /**
     * A single DataEntity rather than a list; it is null until setData is called, so callers must
     * check it before reading its fields.
     */
    private DataEntity data;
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
     * Inner class tied to an enclosing JrgmxinxiBean instance; it is created with outer.new
     * DataEntity().
     */
    public class DataEntity {

        /**
         * Prices are strings, so comparing them directly compares text: "9".compareTo("10") is
         * positive although 9 < 10, which means callers must parse before ordering or summing.
         */
        private String f_lowprice;
        private String f_hprice;
        private String s_start;
        private String f_name;
        /**
         * Kept as raw text; no code here parses it or checks it against s_start.
         */
        private String f_endtime;
        private String f_id;
        private String f_type;

        public void setF_lowprice(String f_lowprice) {
            this.f_lowprice = f_lowprice;
        }

        public void setF_hprice(String f_hprice) {
            this.f_hprice = f_hprice;
        }

        public void setS_start(String s_start) {
            this.s_start = s_start;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public void setF_endtime(String f_endtime) {
            this.f_endtime = f_endtime;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public void setF_type(String f_type) {
            this.f_type = f_type;
        }

        public String getF_lowprice() {
            return f_lowprice;
        }

        public String getF_hprice() {
            return f_hprice;
        }

        public String getS_start() {
            return s_start;
        }

        public String getF_name() {
            return f_name;
        }

        public String getF_endtime() {
            return f_endtime;
        }

        public String getF_id() {
            return f_id;
        }

        public String getF_type() {
            return f_type;
        }
    }
}
