/*
 * Wraps a list of DataBean offers, each with an id, a name, two price strings and one image URL
 * string. Unlike the detail beans, it has no status field, and imgurl is a single string rather
 * than a list.
 */
package com.wh.bean;

import java.util.List;

/**
 * 美食商家套餐
 */
public class TgMsSjtaocanBean {

    /**
     * Null, not empty, until set; the setter stores the caller's list reference, so later changes
     * to that list show through getData.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String f_id;
        private String f_name;
        private String f_price;
        private String f_oprice;
        private String imgurl;

        public String getF_id() {
            return f_id;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public String getF_price() {
            return f_price;
        }

        public void setF_price(String f_price) {
            this.f_price = f_price;
        }

        public String getF_oprice() {
            return f_oprice;
        }

        public void setF_oprice(String f_oprice) {
            this.f_oprice = f_oprice;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
