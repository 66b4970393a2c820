/*
 * Models a reply holding a message, a status and one DataEntity that splits its content into two
 * lists. Each shi row has a title, an integral figure, a model label, an id and two picture
 * fields. Each xu row is a coupon with a name, an id, an integral figure, a picture and a model
 * label. All row values are text. Both nested levels are inner classes, so rows are created
 * through a DataEntity, which itself needs a JifengoodlistBean.
 */
package com.wh.bean;

import java.util.List;

/**
 * 积分商品
 */

public class JifengoodlistBean {

    /**
     * msg : 成功
     * data : {"shi":[{"goods_pic":"附件ID","integral":"23","model":"优惠券","id":"1","title":"iphone7plus5","indexpic":"附件ID"},{"goods_pic":"附件ID","integral":"23","model":"商品","id":"4","title":"小米6","indexpic":"附件ID"},{"goods_pic":"附件ID","integral":"423","model":"商品","id":"5","title":"iPhone7 Plus","indexpic":"附件ID"}],"xu":[{"coupon_integral":"333","coupon_id":"132","coupon_pic":"规则图片","model":"期限","coupon_name":"美容美甲8.8折"},{"coupon_integral":"423","coupon_id":"134","coupon_pic":"规则图片","model":"包月","coupon_name":"优惠劵--新产品--客户点击确定 - 副本"},{"coupon_integral":"424","coupon_id":"135","coupon_pic":"规则图片","model":"包月","coupon_name":"优惠劵汇总信息表1"}]}
     * status : 1
     */

    private String msg;
    private DataEntity data;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Holds the two lists side by side; either may be null or empty on its own.
     */
    public class DataEntity {
        private List<ShiEntity> shi;

        public void setShi(List<ShiEntity> shi) {
            this.shi = shi;
        }

        public void setXu(List<XuEntity> xu) {
            this.xu = xu;
        }

        /**
         * Declared below its setter, which Java allows; the field still starts as null.
         */
        private List<XuEntity> xu;

        public List<ShiEntity> getShi() {
            return shi;
        }

        public List<XuEntity> getXu() {
            return xu;
        }

        /**
         * One coupon row. In the sample its model text takes values such as "期限" and "包月", which
         * differ from the values seen in ShiEntity.
         */
        public class XuEntity {
            /**
             * coupon_integral : 333
             * coupon_id : 132
             * coupon_pic : 规则图片
             * model : 期限
             * coupon_name : 美容美甲8.8折
             */

            private String coupon_integral;
            private String coupon_id;
            /**
             * In the sample this holds placeholder text rather than an address, so it is not
             * always a loadable picture reference.
             */
            private String coupon_pic;
            private String model;
            private String coupon_name;

            public void setCoupon_integral(String coupon_integral) {
                this.coupon_integral = coupon_integral;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public void setCoupon_pic(String coupon_pic) {
                this.coupon_pic = coupon_pic;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getCoupon_integral() {
                return coupon_integral;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getCoupon_pic() {
                return coupon_pic;
            }

            public String getModel() {
                return model;
            }

            public String getCoupon_name() {
                return coupon_name;
            }
        }

        /**
         * One goods row. In the sample its model text is "优惠券" or "商品", so the label can mark
         * either kind.
         */
        public class ShiEntity {
            /**
             * goods_pic : 附件ID
             * integral : 23
             * model : 优惠券
             * id : 1
             * title : iphone7plus5
             * indexpic : 附件ID
             */

            private String goods_pic;
            /**
             * Number as text, "23" or "423" in the sample. Integer.parseInt converts it and throws
             * NumberFormatException on non-numeric text.
             */
            private String integral;
            private String model;
            private String id;
            private String title;
            /**
             * Like goods_pic, the sample value here is placeholder text, not an address.
             */
            private String indexpic;

            public void setGoods_pic(String goods_pic) {
                this.goods_pic = goods_pic;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setIndexpic(String indexpic) {
                this.indexpic = indexpic;
            }

            public String getGoods_pic() {
                return goods_pic;
            }

            /**
             * Returns the raw text; the caller does any conversion.
             */
            public String getIntegral() {
                return integral;
            }

            public String getModel() {
                return model;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIndexpic() {
                return indexpic;
            }
        }
    }
}
