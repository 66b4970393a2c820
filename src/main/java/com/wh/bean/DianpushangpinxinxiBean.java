/*
 * Models a nested result: a status code plus one DataEntity that groups a ShopEntity, a list of
 * ActivityEntity and a list of GoodslistEntity, and each goods entry carries its own list of
 * SkuEntity. Every nested type here is an inner (non-static) class, so each instance is tied to an
 * enclosing instance and must be created through it, for example outer.new DataEntity(). Accessors
 * store and return values and references exactly as given, with no copying or validation.
 * Number-like values such as prices are held as text.
 */
package com.wh.bean;

import java.util.List;

/**
 * 店铺商品信息
 */
public class DianpushangpinxinxiBean {

    /**
     * Null until setData is called, while status reads 0 until setStatus runs, since neither field
     * has an initializer.
     */
    private DataEntity data;
    private int status;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * As a non-static inner class, a DataEntity cannot be constructed without an existing
     * DianpushangpinxinxiBean instance, and it keeps a hidden reference to that instance.
     */
    public class DataEntity {

        private ShopEntity shop;
        /**
         * The activity and goodslist lists are stored by reference and the getters return those
         * same objects, so a caller that edits a returned list changes this entity's state.
         */
        private List<ActivityEntity> activity;
        private List<GoodslistEntity> goodslist;

        public void setShop(ShopEntity shop) {
            this.shop = shop;
        }

        public void setActivity(List<ActivityEntity> activity) {
            this.activity = activity;
        }

        public void setGoodslist(List<GoodslistEntity> goodslist) {
            this.goodslist = goodslist;
        }

        public ShopEntity getShop() {
            return shop;
        }

        public List<ActivityEntity> getActivity() {
            return activity;
        }

        public List<GoodslistEntity> getGoodslist() {
            return goodslist;
        }

        /**
         * Every shop value, including uptosend and delivery, is a String, so any comparison or
         * arithmetic on them needs the caller to parse them first.
         */
        public class ShopEntity {

            private String name;
            private String logo;
            private String uptosend;
            private String delivery;

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setUptosend(String uptosend) {
                this.uptosend = uptosend;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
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

            public String getDelivery() {
                return delivery;
            }
        }

        public class ActivityEntity {

            private String huodong;

            public void setHuodong(String huodong) {
                this.huodong = huodong;
            }

            public String getHuodong() {
                return huodong;
            }
        }

        /**
         * Each goods entry keeps price, oprice, dissells and num as text, but the nested SkuEntity
         * keeps its own num as an int, so the two counts need a conversion before they can be
         * compared.
         */
        public class GoodslistEntity {

            private String id;
            private String name;
            private String cname;
            private String pic;
            private String price;
            private String oprice;
            private String dissells;
            private String num;
            private String sorts;
            private List<SkuEntity> sku;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setOprice(String oprice) {
                this.oprice = oprice;
            }

            public void setDissells(String dissells) {
                this.dissells = dissells;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setSorts(String sorts) {
                this.sorts = sorts;
            }

            public void setSku(List<SkuEntity> sku) {
                this.sku = sku;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCname() {
                return cname;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getOprice() {
                return oprice;
            }

            public String getDissells() {
                return dissells;
            }

            public String getNum() {
                return num;
            }

            public String getSorts() {
                return sorts;
            }

            public List<SkuEntity> getSku() {
                return sku;
            }

            /**
             * This class is nested three levels deep, so creating a SkuEntity needs a
             * GoodslistEntity instance, which in turn needs a DataEntity and the outer bean.
             */
            public class SkuEntity {

                private String sku;
                private String skuattr;
                private String price;
                /**
                 * This is a primitive int, so an unset value reads as 0 rather than null, and a
                 * caller cannot tell a missing value from a real zero.
                 */
                private int num;

                public void setSku(String sku) {
                    this.sku = sku;
                }

                public void setSkuattr(String skuattr) {
                    this.skuattr = skuattr;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getSku() {
                    return sku;
                }

                public String getSkuattr() {
                    return skuattr;
                }

                public String getPrice() {
                    return price;
                }

                public int getNum() {
                    return num;
                }
            }
        }
    }
}
