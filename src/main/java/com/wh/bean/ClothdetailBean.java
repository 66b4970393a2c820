/*
 * Mutable holder for a detailed item response: a status code, a mag string and one DataBean. The
 * DataBean mixes scalar strings, one int ry_status and four lists. The lists hold album images,
 * sku groups each with its own item list, remark records each with their own icon list, and
 * name/value tip pairs. No logic runs here. Getters hand back the stored references, so the nested
 * lists are shared, and unset fields stay null or 0.
 */
package com.wh.bean;

import java.util.List;

/**
 * 服饰详情
 */
public class ClothdetailBean {

    /**
     * Read and written only through its own getter and setter; nothing in this class interprets
     * it.
     */
    private String mag;
    private DataBean data;
    /**
     * An int, so it reads 0 both when set to 0 and when never set.
     */
    private int status;

    public String getMag() {
        return mag;
    }

    public void setMag(String mag) {
        this.mag = mag;
    }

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

    /**
     * One object, not a list, and the root of every nested list below: if data is null, none of
     * them can be reached.
     */
    public static class DataBean {

        private String id;
        private String shop_id;
        private String name;
        /**
         * Price, sells and num are strings, so arithmetic on them needs parsing, which fails on
         * null or non-numeric text.
         */
        private String price;
        private String delivery;
        private String sells;
        private String city;
        private String num;
        private String collectid;
        private String content;
        /**
         * The only int scalar in DataBean; every other scalar is a string, so a missing ry_status
         * reads 0 rather than null.
         */
        private int ry_status;
        private String nameim;
        private List<AlbumBean> album;
        /**
         * Two levels deep: each SkuinfoBean is one labelled group with its own ItemsBean list, so
         * listing every choice needs a nested loop. Two groups of three items give six ItemsBean
         * objects.
         */
        private List<SkuinfoBean> skuinfo;
        private List<RemarkBean> remark;
        /**
         * Each TipBean is a free-form name/value pair of strings, kept in whatever order the list
         * holds.
         */
        private List<TipBean> tip;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDelivery() {
            return delivery;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public String getSells() {
            return sells;
        }

        public void setSells(String sells) {
            this.sells = sells;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCollectid() {
            return collectid;
        }

        public void setCollectid(String collectid) {
            this.collectid = collectid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRy_status() {
            return ry_status;
        }

        public void setRy_status(int ry_status) {
            this.ry_status = ry_status;
        }

        public String getNameim() {
            return nameim;
        }

        public void setNameim(String nameim) {
            this.nameim = nameim;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public void setAlbum(List<AlbumBean> album) {
            this.album = album;
        }

        public List<SkuinfoBean> getSkuinfo() {
            return skuinfo;
        }

        public void setSkuinfo(List<SkuinfoBean> skuinfo) {
            this.skuinfo = skuinfo;
        }

        public List<RemarkBean> getRemark() {
            return remark;
        }

        public void setRemark(List<RemarkBean> remark) {
            this.remark = remark;
        }

        public List<TipBean> getTip() {
            return tip;
        }

        public void setTip(List<TipBean> tip) {
            this.tip = tip;
        }

        /**
         * Wraps a single imgurl string per element, so album is a list of one-field objects, not a
         * list of strings like RemarkBean.icon.
         */
        public static class AlbumBean {

            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }

        /**
         * Pairs one attrlabel with the items listed under it.
         */
        public static class SkuinfoBean {

            private String attrlabel;
            private List<ItemsBean> items;

            public String getAttrlabel() {
                return attrlabel;
            }

            public void setAttrlabel(String attrlabel) {
                this.attrlabel = attrlabel;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public static class ItemsBean {

                /**
                 * An int here, while the other ids in these beans are strings; mixing them needs a
                 * conversion such as String.valueOf or Integer.parseInt.
                 */
                private int id;
                private String skuname;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSkuname() {
                    return skuname;
                }

                public void setSkuname(String skuname) {
                    this.skuname = skuname;
                }
            }
        }

        /**
         * One record of string fields. Score and status are strings too, so ordering or filtering
         * by them needs parsing first.
         */
        public static class RemarkBean {

            private String name;
            private String headimgurl;
            private String time;
            private String content;
            private String score;
            private String status;
            private String reply_cont;
            /**
             * A per-remark list of strings, independent of the item-level album list.
             */
            private List<String> icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getReply_cont() {
                return reply_cont;
            }

            public void setReply_cont(String reply_cont) {
                this.reply_cont = reply_cont;
            }

            public List<String> getIcon() {
                return icon;
            }

            public void setIcon(List<String> icon) {
                this.icon = icon;
            }
        }

        public static class TipBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
