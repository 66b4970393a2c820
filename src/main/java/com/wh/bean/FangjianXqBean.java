/*
 * Holds a status code and one DataBean with eight string fields prefixed r_ and a list of strings
 * named imgurl. All access goes through plain getters and setters that add no checks.
 */
package com.wh.bean;

import java.util.List;

/**
 * 房间详情
 */
public class FangjianXqBean {

    /**
     * Null until setData is called, so code reading getData().getR_price() must check for null
     * first or it throws NullPointerException.
     */
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * r_price is text, so any computation needs a parse, and a value that was never set is
         * null and fails any numeric parse.
         */
        private String r_price;
        private String r_rule;
        private String r_internet;
        private String r_bathroom;
        private String r_window;
        private String r_number;
        private String r_bed;
        private String r_breakfast;
        /**
         * imgurl is a List stored and returned by reference. An empty list and null are different
         * states: the field is null if never set, and empty if it was set to a list with no
         * entries.
         */
        private List<String> imgurl;

        public String getR_price() {
            return r_price;
        }

        public void setR_price(String r_price) {
            this.r_price = r_price;
        }

        public String getR_rule() {
            return r_rule;
        }

        public void setR_rule(String r_rule) {
            this.r_rule = r_rule;
        }

        public String getR_internet() {
            return r_internet;
        }

        public void setR_internet(String r_internet) {
            this.r_internet = r_internet;
        }

        public String getR_bathroom() {
            return r_bathroom;
        }

        public void setR_bathroom(String r_bathroom) {
            this.r_bathroom = r_bathroom;
        }

        public String getR_window() {
            return r_window;
        }

        public void setR_window(String r_window) {
            this.r_window = r_window;
        }

        public String getR_number() {
            return r_number;
        }

        public void setR_number(String r_number) {
            this.r_number = r_number;
        }

        public String getR_bed() {
            return r_bed;
        }

        public void setR_bed(String r_bed) {
            this.r_bed = r_bed;
        }

        public String getR_breakfast() {
            return r_breakfast;
        }

        public void setR_breakfast(String r_breakfast) {
            this.r_breakfast = r_breakfast;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }
    }
}
