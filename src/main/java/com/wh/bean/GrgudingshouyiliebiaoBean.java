/*
 * Holds a max text value beside a list of DataBean pairs of ctime and ratemoney, plus an int
 * status; all access is plain get and set.
 */
package com.wh.bean;

import java.util.List;

/**
 * 固定收益列表
 */
public class GrgudingshouyiliebiaoBean {

    /**
     * max sits on the outer object, not in each entry, so it is one value for the whole list. Like
     * ratemoney, it is text and needs parsing before numeric use.
     */
    private String max;
    private List<DataBean> data;
    private int status;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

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

        private String ctime;
        private String ratemoney;

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getRatemoney() {
            return ratemoney;
        }

        public void setRatemoney(String ratemoney) {
            this.ratemoney = ratemoney;
        }
    }
}
