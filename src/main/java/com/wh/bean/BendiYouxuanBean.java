/*
 * Holds the local-picks response: a status and a list of entries, each with an id, a picture URL
 * and an integer is_status.
 */
package com.wh.bean;

import java.util.List;

/**
 * 本地优选
 */
public class BendiYouxuanBean {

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

        private String id;
        private String pic;
        /**
         * This is a primitive int, so an entry whose is_status is never set reads 0, never null.
         */
        private int is_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getIs_status() {
            return is_status;
        }

        public void setIs_status(int is_status) {
            this.is_status = is_status;
        }
    }
}
