/*
 * Holds an int status and a list of top-level DataBean entries, each with id, t_name, t_money and
 * a list of ErBean children. The tree is exactly two levels deep, since ErBean carries only id and
 * t_name and no list of its own. All accessors store and return references unchanged.
 */
package com.wh.bean;

import java.util.List;

/**
 * 家政分类
 */
public class JiaZhengFenleiBean {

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
        private String t_name;
        /**
         * t_money exists only on the top level and is text; ErBean entries have no money field of
         * their own.
         */
        private String t_money;
        /**
         * er may be null or empty, so iterating it needs a null check first.
         */
        private List<ErBean> er;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getT_name() {
            return t_name;
        }

        public void setT_name(String t_name) {
            this.t_name = t_name;
        }

        public String getT_money() {
            return t_money;
        }

        public void setT_money(String t_money) {
            this.t_money = t_money;
        }

        public List<ErBean> getEr() {
            return er;
        }

        public void setEr(List<ErBean> er) {
            this.er = er;
        }

        public static class ErBean {

            private String id;
            private String t_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getT_name() {
                return t_name;
            }

            public void setT_name(String t_name) {
                this.t_name = t_name;
            }
        }
    }
}
