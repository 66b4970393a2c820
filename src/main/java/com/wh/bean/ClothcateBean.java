/*
 * Mutable holder for a status code and a list of entries, each just a cname string and an icon
 * string. The list is stored and returned by reference, and status reads 0 until it is set.
 */
package com.wh.bean;

import java.util.List;

/**
 * 服饰分类
 */
public class ClothcateBean {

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
        private String icon;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
