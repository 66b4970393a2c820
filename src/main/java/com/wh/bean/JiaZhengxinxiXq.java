/*
 * Wraps an int status and one DataBean, not a list. The DataBean holds title, addtime, t_name,
 * uname, content and tel as text, plus pic as a list of strings. Accessors pass every reference
 * through without copying or checks.
 */
package com.wh.bean;

import java.util.List;

/**
 * 家政信息详情
 */
public class JiaZhengxinxiXq {

    /**
     * data starts null, so getData().getTitle() throws NullPointerException unless setData has
     * been called with a non-null value.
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

        private String title;
        private String addtime;
        private String t_name;
        private String uname;
        private String content;
        private String tel;
        /**
         * pic can hold zero, one or more entries. With an empty list, get(0) throws
         * IndexOutOfBoundsException, so size should be checked before picking the first.
         */
        private List<String> pic;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getT_name() {
            return t_name;
        }

        public void setT_name(String t_name) {
            this.t_name = t_name;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
