/*
 * Holds a status code and a list of DataBean entries, each carrying two text fields, cname and
 * sorts. Every field is set and read through plain accessors, with no checks on the values.
 */
package com.wh.bean;

import java.util.List;

/**
 * 店铺商品分类
 */
public class DianpushangpinfenleiBean {

    /**
     * Stays null until setData is called, and getData hands back the same list object it was
     * given.
     */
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

        private String cname;
        private String sorts;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getSorts() {
            return sorts;
        }

        public void setSorts(String sorts) {
            this.sorts = sorts;
        }
    }
}
