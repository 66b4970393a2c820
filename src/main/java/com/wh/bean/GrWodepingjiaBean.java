/*
 * Holds a msg text, an int status and a list of DataBean entries, each a flat set of text fields
 * plus two string lists. Nothing here computes or checks values. Each setter stores the given
 * reference and each getter hands that same reference back, so a caller that edits a returned list
 * edits the bean's own list.
 */
package com.wh.bean;

import java.util.List;

/**
 * 我的评价
 */
public class GrWodepingjiaBean {

    private String msg;
    private List<DataBean> data;
    /**
     * status is a primitive int, so it reads 0 until setStatus is called, while msg and data read
     * null.
     */
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * Static nested, so entries can be created without an outer GrWodepingjiaBean instance; every
     * field starts null.
     */
    public static class DataBean {

        private String vipname;
        private String headimgurl;
        /**
         * score is kept as text. A value such as "4" must be parsed by the caller before any
         * comparison or arithmetic, and a non-numeric string would fail there, not here.
         */
        private String score;
        /**
         * shop_logo and icon are lists of strings rather than single values. Either may be null or
         * empty, so code that shows the first element should check size first.
         */
        private List<String> shop_logo;
        private String shop_name;
        private String content;
        private String reply_cont;
        private String status;
        private String time;
        private List<String> icon;
        private String shopid;
        private String type;

        public String getVipname() {
            return vipname;
        }

        public void setVipname(String vipname) {
            this.vipname = vipname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<String> getShop_logo() {
            return shop_logo;
        }

        public void setShop_logo(List<String> shop_logo) {
            this.shop_logo = shop_logo;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReply_cont() {
            return reply_cont;
        }

        public void setReply_cont(String reply_cont) {
            this.reply_cont = reply_cont;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<String> getIcon() {
            return icon;
        }

        public void setIcon(List<String> icon) {
            this.icon = icon;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
