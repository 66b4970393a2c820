/*
 * Wraps an int status and a list of DataBean entries, each a pair of strings named c_full and
 * c_reduce. The values are never parsed here, and no numeric check links the two.
 */
package com.wh.bean;

import java.util.List;

/**
 * 乐享币套餐
 */
public class LexiangbiTaocanBean {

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

        private String c_full;
        private String c_reduce;

        public String getC_full() {
            return c_full;
        }

        public void setC_full(String c_full) {
            this.c_full = c_full;
        }

        public String getC_reduce() {
            return c_reduce;
        }

        public void setC_reduce(String c_reduce) {
            this.c_reduce = c_reduce;
        }
    }
}
