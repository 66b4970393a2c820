/*
 * Holds an int status and a list of DataBean entries, each with id, title, pic, addtime and tel as
 * text, kept by plain accessors.
 */
package com.wh.bean;

import java.util.List;

/**
 * 家政信息
 */
public class JiaZhengXinxiBean {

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
        private String title;
        /**
         * pic is a single String here, while JiaZhengxinxiXq keeps pic as a list of strings, so
         * values cannot be moved between the two without converting.
         */
        private String pic;
        /**
         * addtime is text, so any date handling means parsing it in a format the caller must know.
         */
        private String addtime;
        private String tel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
