/*
 * Holds a status code and one DataBean of five string fields plus a list of strings named pic, all
 * reached through plain getters and setters.
 */
package com.wh.bean;

import java.util.List;

/**
 * 发布信息详情
 */
public class FaBuxinxiXqBean {

    /**
     * Null until setData runs, and status reads 0 until setStatus runs, since neither field has an
     * initializer.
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

        private String tel;
        private String nickname;
        private String content;
        private String title;
        private String inputtime;
        /**
         * Unlike the single-string pic in FabuxinxiBean, this pic is a List that is stored and
         * returned by reference. It is null if never set, so check it before iterating.
         */
        private List<String> pic;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
