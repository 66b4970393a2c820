/*
 * Holds an int status and one DataBean with name, parameter and purpose strings plus an album list
 * of AlbumBean items. Each AlbumBean wraps a single imgurl string. Collecting every image URL
 * therefore means walking getData().getAlbum() and calling getImgurl() on each item.
 */
package com.wh.bean;

import java.util.List;

/**
 * 公司产品详情
 */
public class ProductdetailBean {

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

        private String name;
        private String parameter;
        private String purpose;
        /**
         * Each image is an object here rather than a bare string, so the second of two items is
         * read as getAlbum().get(1).getImgurl(). A null album throws on get.
         */
        private List<AlbumBean> album;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParameter() {
            return parameter;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public void setAlbum(List<AlbumBean> album) {
            this.album = album;
        }

        public static class AlbumBean {

            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }
    }
}
