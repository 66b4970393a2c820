/*
 * Models a reply holding a message, a status and one DataEntity with a description, a rate, a
 * name, two type codes and an id, all kept as text.
 */
package com.wh.bean;

/**
 * 是否结算
 */
public class IsjiesuanBean {

    /**
     * msg : 成功
     * data : {"f_desc":"七夕节半价","f_rate":"0.00","f_name":"hai七夕节半价","s_type":"1","f_id":"2332","f_type":"2"}
     * status : 0
     */

    private String msg;
    private DataEntity data;
    /**
     * The sample carries 0; this class attaches no meaning to it.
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
     * Inner class; needs an enclosing IsjiesuanBean.
     */
    public class DataEntity {
        /**
         * f_desc : 七夕节半价
         * f_rate : 0.00
         * f_name : hai七夕节半价
         * s_type : 1
         * f_id : 2332
         * f_type : 2
         */

        private String f_desc;
        /**
         * Rate as text, "0.00" in the sample. Parse it before arithmetic; a zero rate is a real
         * value, not a missing one.
         */
        private String f_rate;
        private String f_name;
        /**
         * Type code as a string, "1" in the sample, like f_type with "2". Compare with equals
         * rather than ==, since == on strings tests identity.
         */
        private String s_type;
        private String f_id;
        private String f_type;

        public void setF_desc(String f_desc) {
            this.f_desc = f_desc;
        }

        public void setF_rate(String f_rate) {
            this.f_rate = f_rate;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public void setS_type(String s_type) {
            this.s_type = s_type;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public void setF_type(String f_type) {
            this.f_type = f_type;
        }

        public String getF_desc() {
            return f_desc;
        }

        public String getF_rate() {
            return f_rate;
        }

        public String getF_name() {
            return f_name;
        }

        public String getS_type() {
            return s_type;
        }

        public String getF_id() {
            return f_id;
        }

        public String getF_type() {
            return f_type;
        }
    }
}
