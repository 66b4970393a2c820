/*
 * Models a reply listing service items: a message, a status and a list of DataEntity rows. Each
 * row carries an id, a name, a price, a sold count and two image fields, all as text. The sample
 * shows that rows differ in which keys they carry, and that image values are not always usable
 * addresses, so each value needs checking before use.
 */
package com.wh.bean;

import java.util.List;

/**
 * 足道
 */
public class FootinfolistBean {

    /**
     * msg : 成功
     * data : [{"f_sold":"0","f_price":"25.00","f_name":"足底按摩","f_id":"4","f_pic":"http://"},{"imgurl":"http://192.168.1.109/Public/homeLogo/20150604145342047072.jpg","f_sold":"0","f_price":"25.00","f_name":"足底按摩","f_id":"5","f_pic":"http://"},{"imgurl":"http://192.168.1.109/Public/homeLogo/20150604145358915961.jpg","f_sold":"1","f_price":"25.00","f_name":"足底按摩1","f_id":"6","f_pic":"http://"},{"imgurl":"http://203.0.113.10/Uploads/addressimg/2017-03-27/187838705r01.png","f_sold":"0","f_price":"25.00","f_name":"足底按摩","f_id":"7","f_pic":"http://"},{"imgurl":"http://203.0.113.10/Uploads/addressimg/2017-04-06/82163584Gz81.png","f_sold":"0","f_price":"25.00","f_name":"数据库测试-子项","f_id":"10","f_pic":"http://"},{"imgurl":"http://203.0.113.10/Uploads/addressimg/2017-03-24/89516433qV81.png","f_sold":"1","f_price":"7.00","f_name":"足浴 推拿","f_id":"15","f_pic":"http://203.0.113.10/Uploads/addressimg/2017-03-24/49237320dh81.png"},{"imgurl":"http://203.0.113.10/Uploads/addressimg/2017-04-07/98650646Ea01.png","f_sold":"0","f_price":"39.00","f_name":"足底按摩","f_id":"16","f_pic":"http://203.0.113.10/Uploads/addressimg/2017-03-24/25395660gO81.jpg"},{"imgurl":"http://203.0.113.10/Uploads/addressimg/2017-04-07/13460764HW01.png","f_sold":"6","f_price":"78.00","f_name":"足浴 艾灸","f_id":"17","f_pic":"http://203.0.113.10/Uploads/addressimg/2017-03-24/24277581ZI51.png"},{"f_sold":"1","f_price":"21.00","f_name":"足浴 雷火灸","f_id":"20","f_pic":""},{"f_sold":"1","f_price":"32.00","f_name":"足底按摩","f_id":"21","f_pic":""},{"f_sold":"5","f_price":"23.00","f_name":"足底按摩","f_id":"22","f_pic":""},{"f_sold":"0","f_price":"25.00","f_name":"足底按摩","f_id":"23","f_pic":""},{"f_sold":"1","f_price":"20.00","f_name":"儿童游览车","f_id":"24","f_pic":"http://203.0.113.10//Public/ymq/xn/20170403/20170403103210095502.jpg?"},{"f_sold":"1","f_price":"350.00","f_name":"里尔房间","f_id":"25","f_pic":"http://203.0.113.10//Public/ymq/xn/20170403/20170403103341786612.jpg?"},{"f_sold":"0","f_price":"890.00","f_name":"19.3 2试试试试","f_id":"26","f_pic":"http://httpBean://"},{"f_sold":"0","f_price":"830.00","f_name":"19.3 2试试试试","f_id":"27","f_pic":"http://203.0.113.10//Uploads/2017-04-28/5903f6384c6f0.jpg"},{"imgurl":"aaaaa","f_sold":"0","f_price":"36.00","f_name":"3.31测试","f_id":"28","f_pic":"2"},{"f_sold":"0","f_price":"8.00","f_name":"ceshi ","f_id":"29","f_pic":"http://203.0.113.10//Uploads/2017-04-28/5903f5f08a810.png"},{"imgurl":"fsfaafasf","f_sold":"0","f_price":"456.00","f_name":"3.31 测试1","f_id":"30","f_pic":"assa"},{"imgurl":"aaa","f_sold":"1","f_price":"123.00","f_name":"3.31测试","f_id":"31","f_pic":"111112"},{"f_sold":"0","f_price":"788.00","f_name":"19.3 2试试试试","f_id":"32","f_pic":"http://203.0.113.10//Uploads/2017-04-28/5903f40edb371.jpg"},{"f_sold":"0","f_price":"870.00","f_name":"19.3 2试试试试","f_id":"33","f_pic":"http://203.0.113.10//Uploads/2017-04-28/5903f6384c6f0.jpg"},{"f_sold":"0","f_price":"123.00","f_name":"美身","f_id":"34","f_pic":"http://203.0.113.10//Uploads/2017-05-10/5912d084553d7.png"},{"f_sold":"0","f_price":"21.00","f_name":"4.12增加","f_id":"35","f_pic":"http://"},{"f_sold":"0","f_price":"45.00","f_name":"单位","f_id":"36","f_pic":"http://"},{"f_sold":"0","f_price":"1000.00","f_name":"范德萨12","f_id":"37","f_pic":"http://203.0.113.10//Uploads/2017-04-21/58f8e249c4b21.jpg"},{"f_sold":"0","f_price":"123.00","f_name":"家庭护理保健","f_id":"38","f_pic":"http://203.0.113.10//Uploads/2017-05-10/59129e1fde7b6.png"},{"f_sold":"0","f_price":"123.00","f_name":"苹果手机","f_id":"39","f_pic":"http://203.0.113.10//Uploads/2017-05-10/5912d164d6308.png"},{"f_sold":"0","f_price":"123.00","f_name":"家庭护理保健","f_id":"40","f_pic":"http://203.0.113.10//Uploads/2017-05-10/5913114af1fed.png"},{"f_sold":"0","f_price":"233.00","f_name":"按摩","f_id":"41","f_pic":"http://203.0.113.10//Uploads/2017-05-10/5912d84025118.jpg"},{"f_sold":"5","f_price":"85.00","f_name":"去身体乏味和头疼","f_id":"42","f_pic":"http://203.0.113.10//Uploads/2017-05-11/591370ad99317.jpg"},{"f_sold":"8","f_price":"300.00","f_name":"刮痧 拔罐 嵌线","f_id":"43","f_pic":"http://203.0.113.10//Uploads/2017-05-11/5913717841559.jpg"},{"f_sold":"2","f_price":"123.00","f_name":"家庭护理保健","f_id":"44","f_pic":"http://203.0.113.10//Uploads/2017-05-19/591e2313da037.jpg"},{"f_sold":"0","f_price":"199.00","f_name":"生活家庭","f_id":"45","f_pic":"http://203.0.113.10//Uploads/2017-05-19/591e23c26ad25.jpg"},{"f_sold":"6","f_price":"99.00","f_name":"ce ","f_id":"47","f_pic":"http://203.0.113.10//Uploads/2017-06-03/59327f57ea6e8.png"},{"f_sold":"5","f_price":"99.00","f_name":"font ","f_id":"49","f_pic":"http://203.0.113.10//Uploads/2017-06-05/59359024bdbdf.png"}]
     * status : 1
     */

    private String msg;
    /**
     * The sample reply carries 1; the class leaves the meaning of each code to its callers.
     */
    private int status;
    /**
     * Rows keep the reply's order. The sample lists them by ascending f_id, but nothing here sorts
     * or removes duplicates, and several rows share the same f_name.
     */
    private List<DataEntity> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, null until setData runs; an empty list is passed through as
     * it is.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inner class of FootinfolistBean, so it cannot be created without an enclosing instance.
     * Every field is a String and stays null unless it is set.
     */
    public class DataEntity {
        /**
         * imgurl : http://192.168.1.109/Public/homeLogo/20150604145342047072.jpg
         * f_sold : 0
         * f_price : 25.00
         * f_name : 足底按摩
         * f_id : 5
         * f_pic : http://
         */

        private String imgurl;
        /**
         * Sold count as text, from "0" to "8" in the sample; Integer.parseInt turns it into a
         * number.
         */
        private String f_sold;
        /**
         * Price as text with two decimals, such as "25.00" or "1000.00"; new BigDecimal keeps the
         * exact cents.
         */
        private String f_price;
        /**
         * Names repeat across rows, so f_id, not the name, tells rows apart.
         */
        private String f_name;
        /**
         * Identifier as text. The sample ids are unique and increasing but have gaps, e.g. 7 then
         * 10.
         */
        private String f_id;
        private String f_pic;

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setF_sold(String f_sold) {
            this.f_sold = f_sold;
        }

        public void setF_price(String f_price) {
            this.f_price = f_price;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public void setF_pic(String f_pic) {
            this.f_pic = f_pic;
        }

        /**
         * Returns null for a row whose imgurl was never set; many sample rows omit that key.
         */
        public String getImgurl() {
            return imgurl;
        }

        public String getF_sold() {
            return f_sold;
        }

        public String getF_price() {
            return f_price;
        }

        public String getF_name() {
            return f_name;
        }

        public String getF_id() {
            return f_id;
        }

        /**
         * Returns the raw text unchanged; nothing here trims or validates it.
         */
        public String getF_pic() {
            return f_pic;
        }
    }
}
