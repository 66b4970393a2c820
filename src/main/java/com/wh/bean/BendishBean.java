/*
 * Models the reply for a list of local shops: a status code plus a list of shop entries. Each
 * entry carries delivery figures, prices, a rating, sales, a distance, a logo address and a
 * promotion text. Almost every value is kept as text even when it looks numeric, so callers parse
 * what they need; only distance is held as a double.
 */
package com.wh.bean;

import java.util.List;

/**
 * 本地商家返回
 */

public class BendishBean {

    /**
     * data : [{"delivery":"30.00","avgprice":"43.00","distance":381.713,"del_time":"30","discount":"1.00","sales":"0","score":"5.0","is_status":"0","name":"旺旺火锅","logo":"http://192.168.1.50/Public/shopbanner/20140113120000.jpg","uptosend":"1","id":"5","yh_description":"满100减20，满20减10"}]
     * status : 0
     */

    private List<DataEntity> data;
    /**
     * The sample reply carries 0 here; the class itself attaches no meaning to any value.
     */
    private int status;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the list as stored, which is null until setData runs.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing BendishBean.
     */
    public class DataEntity {
        /**
         * delivery : 30.00
         * avgprice : 43.00
         * distance : 381.713
         * del_time : 30
         * discount : 1.00
         * sales : 0
         * score : 5.0
         * is_status : 0
         * name : 旺旺火锅
         * logo : http://192.168.1.50/Public/shopbanner/20140113120000.jpg
         * uptosend : 1
         * id : 5
         * yh_description : 满100减20，满20减10
         */

        private String delivery;
        private String avgprice;
        /**
         * The only numeric field in the entry. The sample value 381.713 keeps its fraction, unlike
         * the string fields.
         */
        private double distance;
        /**
         * Held as text such as "30"; Integer.parseInt turns it into a number.
         */
        private String del_time;
        /**
         * Text like "1.00"; convert it with new BigDecimal or Double.parseDouble before doing
         * arithmetic.
         */
        private String discount;
        private String sales;
        private String score;
        /**
         * Flag kept as a string, "0" in the sample; compare it with equals, not ==.
         */
        private String is_status;
        private String name;
        private String logo;
        private String uptosend;
        private String id;
        /**
         * Free promotion text that lists several offers in one string, separated by a full-width
         * comma in the sample.
         */
        private String yh_description;

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public void setAvgprice(String avgprice) {
            this.avgprice = avgprice;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setDel_time(String del_time) {
            this.del_time = del_time;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setIs_status(String is_status) {
            this.is_status = is_status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setUptosend(String uptosend) {
            this.uptosend = uptosend;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setYh_description(String yh_description) {
            this.yh_description = yh_description;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getAvgprice() {
            return avgprice;
        }

        public double getDistance() {
            return distance;
        }

        public String getDel_time() {
            return del_time;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSales() {
            return sales;
        }

        public String getScore() {
            return score;
        }

        public String getIs_status() {
            return is_status;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getUptosend() {
            return uptosend;
        }

        public String getId() {
            return id;
        }

        public String getYh_description() {
            return yh_description;
        }
    }
}
