/*
 * Holds the banner response: a status plus a list of entries. Each entry has a picture, a url, a
 * module and a shop name, all strings with plain getters and setters.
 */
package com.wh.bean;

import java.util.List;

/**
 * 轮播图
 */
public class BannerBean {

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
     * Unlike AllClassBean.DataEntity, this nested class is static, so entries can be created
     * without an enclosing BannerBean.
     */
    public static class DataBean {

        private String pic;
        private String url;
        private String module;
        private String shopname;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }
    }
}
