/*
 * Holds a list of shop review entries under an int status. Each DataBean carries the reviewer's
 * name and headimg, time, content, score, status, reply_cont and a list of icon strings. There is
 * only storage here: getters return the stored references and setters replace them, so unset
 * fields read null.
 */
package com.wh.bean;

import java.util.List;

/**
 * 店铺评论
 */
public class DianpuPinglunbean {

    /**
     * List payload, null until set; the same reference is returned, so external edits affect this
     * bean.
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

    /**
     * Static nested review entry; all scalar values are Strings.
     */
    public static class DataBean {

        private String name;
        private String headimg;
        private String time;
        private String content;
        /**
         * A String; averaging needs parsing, e.g. "4", "5" and "3" give 4.0.
         */
        private String score;
        private String status;
        /**
         * reply_cont is separate from content, and nothing links it to status.
         */
        private String reply_cont;
        /**
         * List of strings, shared by reference; null and an empty list are kept distinct.
         */
        private List<String> icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReply_cont() {
            return reply_cont;
        }

        public void setReply_cont(String reply_cont) {
            this.reply_cont = reply_cont;
        }

        public List<String> getIcon() {
            return icon;
        }

        public void setIcon(List<String> icon) {
            this.icon = icon;
        }
    }
}
