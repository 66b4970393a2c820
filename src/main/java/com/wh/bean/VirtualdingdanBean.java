/*
 * Holds a status and a list of DataEntity rows, each with three strings. DataEntity is a
 * non-static inner class, so every instance is tied to an enclosing VirtualdingdanBean and cannot
 * be created from outside without one.
 */
package com.wh.bean;

import java.util.List;

/**
 * 积分虚拟订单
 */
public class VirtualdingdanBean {

    private List<DataEntity> data;
    private int status;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public class DataEntity {

        private String coupon_name;
        private String pic;
        /**
         * point is text; parse each value before summing rows.
         */
        private String point;

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getPic() {
            return pic;
        }

        public String getPoint() {
            return point;
        }
    }
}
