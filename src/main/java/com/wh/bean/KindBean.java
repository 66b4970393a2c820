/*
 * Carries an int status and a list of DataEntity records, each with four string fields: order,
 * pic, title and integral. The accessors store and return references directly, with no copying and
 * no checks.
 */
package com.wh.bean;

import java.util.List;

/**
 * 积分实物订单
 */
public class KindBean {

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

    /**
     * DataEntity is an inner class rather than a static one. Outside KindBean, creating an
     * instance needs an enclosing one, as in kindBean.new DataEntity().
     */
    public class DataEntity {

        private String order;
        private String pic;
        private String title;
        private String integral;

        public void setOrder(String order) {
            this.order = order;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getOrder() {
            return order;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
