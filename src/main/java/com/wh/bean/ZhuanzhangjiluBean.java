/*
 * Holds an int status and a list of DataBean rows that each carry only a mobile string. The list
 * is null until set, keeps the order it was supplied in, and keeps any duplicates.
 */
package com.wh.bean;

import java.util.List;

/**
 * 转账记录
 */
public class ZhuanzhangjiluBean {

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

        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
