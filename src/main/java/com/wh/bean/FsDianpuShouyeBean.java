/*
 * Holds a status code and one DataBean with banner, logo and name strings plus a list of
 * HomepageBean entries, each with goodsid, name, pic and price. Every nested type is static, so
 * each can be created without an outer instance. Accessors store and return values as given.
 */
package com.wh.bean;

import java.util.List;

/**
 * 服饰店铺首页
 */
public class FsDianpuShouyeBean {

    /**
     * Null until setData is called, and getStatus returns 0 until setStatus runs.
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

        private String banner;
        private String logo;
        private String name;
        /**
         * Stored and returned by reference and null if never set, so check it before iterating.
         */
        private List<HomepageBean> homepage;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<HomepageBean> getHomepage() {
            return homepage;
        }

        public void setHomepage(List<HomepageBean> homepage) {
            this.homepage = homepage;
        }

        public static class HomepageBean {

            /**
             * The field is named goodsid here, while FsdpXinpinBean.DataBean uses id, so code that
             * moves items between the two types must map one field to the other explicitly.
             */
            private String goodsid;
            private String name;
            private String pic;
            /**
             * price is text, so arithmetic or numeric sorting needs a parse first.
             */
            private String price;

            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
