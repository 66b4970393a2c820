/*
 * Holds a reply with a message, an int status and a list of DataEntity records, each made of six
 * string fields. Getters return the stored values as they are, with no parsing or checks.
 */
package com.wh.bean;

import java.util.List;

public class MovieListBean {

    /**
     * Named mag, so its accessors are getMag and setMag; code that expects getMsg will not find
     * them here.
     */
    private String mag;
    /**
     * The list reference is stored as given and is null until setData is called.
     */
    private List<DataEntity> data;
    private int status;

    public void setMag(String mag) {
        this.mag = mag;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMag() {
        return mag;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inner class; each record needs an enclosing MovieListBean, as in outer.new DataEntity().
     */
    public class DataEntity {
        private String m_name;
        private String m_pic;
        /**
         * Like the other fields, m_per and m_longtime are strings, so any numeric use needs
         * parsing by the caller.
         */
        private String m_per;
        private String m_longtime;
        private String m_type;
        private String m_id;

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public void setM_pic(String m_pic) {
            this.m_pic = m_pic;
        }

        public void setM_per(String m_per) {
            this.m_per = m_per;
        }

        public void setM_longtime(String m_longtime) {
            this.m_longtime = m_longtime;
        }

        public void setM_type(String m_type) {
            this.m_type = m_type;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public String getM_pic() {
            return m_pic;
        }

        public String getM_per() {
            return m_per;
        }

        public String getM_longtime() {
            return m_longtime;
        }

        public String getM_type() {
            return m_type;
        }

        public String getM_id() {
            return m_id;
        }
    }
}
