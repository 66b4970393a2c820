/*
 * Holds a list of DataEntity records, each with seven string fields, and has no status field.
 * DataEntity is a non-static inner class, so each instance keeps a reference to an enclosing
 * WeizhangBean and needs one to be constructed.
 */
package com.wh.bean;

import java.util.List;

/**
 * 违章详情
 */
public class WeizhangBean {

    /**
     * Null when never set; getData hands back the stored list itself, not a copy.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public class DataEntity {

        private String code;
        private String date;
        /**
         * money and fen are text, so totals across records need each value parsed: "200" + "3"
         * concatenates to "2003" as strings.
         */
        private String money;
        private String area;
        private String fen;
        private String act;
        /**
         * handled is a string, not a boolean, so callers must compare its text directly.
         */
        private String handled;

        public void setCode(String code) {
            this.code = code;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public void setHandled(String handled) {
            this.handled = handled;
        }

        public String getCode() {
            return code;
        }

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public String getArea() {
            return area;
        }

        public String getFen() {
            return fen;
        }

        public String getAct() {
            return act;
        }

        public String getHandled() {
            return handled;
        }
    }
}
