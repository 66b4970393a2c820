/*
 * Holds an int status and a list of DataBean entries of title, time and content text, stored and
 * returned by plain accessors with no copying.
 */
package com.wh.bean;

import java.util.List;

/**
 * 消息
 */
public class GrxiaoxiBean {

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

        private String title;
        /**
         * time is a String, not a date type, so ordering entries by it compares text. That matches
         * time order only if every value shares one fixed-width format.
         */
        private String time;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
