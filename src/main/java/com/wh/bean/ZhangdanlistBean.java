/*
 * Plain data holder for one response: a text message, an integer status and a list of DataEntity
 * records. It holds no logic, and each getter returns the field exactly as its setter stored it.
 */
package com.wh.bean;

import java.util.List;

public class ZhangdanlistBean  {

    private String msg;
    private List<DataEntity> data;
    /**
     * Only stored and returned here; nothing in this class reads or checks the value.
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
        // Returns the stored list itself, so changes made through the returned list also change
        // this bean's list; it is null until setData is called.
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so Java code can only create an instance through an enclosing
     * ZhangdanlistBean. All nine fields are strings, including the money-like ones, so any
     * arithmetic needs parsing by the caller.
     */
    public class DataEntity {

        private String id;
        private String u_id;
        private String f_name;
        private String r_money;
        private String moneytotal;
        private String ratemoney;
        private String ctime;
        private String r_type;
        private String dealtype;

        public String getR_money() {
            return r_money;
        }

        public void setR_money(String r_money) {
            this.r_money = r_money;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRatemoney(String ratemoney) {
            this.ratemoney = ratemoney;
        }

        public void setMoneytotal(String moneytotal) {
            this.moneytotal = moneytotal;
        }

        public void setR_type(String r_type) {
            this.r_type = r_type;
        }

        public void setDealtype(String dealtype) {
            this.dealtype = dealtype;
        }

        public String getU_id() {
            return u_id;
        }

        public String getF_name() {
            return f_name;
        }

        public String getCtime() {
            return ctime;
        }

        public String getId() {
            return id;
        }

        public String getRatemoney() {
            return ratemoney;
        }

        public String getMoneytotal() {
            return moneytotal;
        }

        public String getR_type() {
            return r_type;
        }

        public String getDealtype() {
            return dealtype;
        }
    }
}
