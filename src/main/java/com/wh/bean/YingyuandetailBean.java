/*
 * Holds one detail response: an int status and a DataBean with name, address, phone and coordinate
 * strings, a list of picture URLs, and a list of ItemsBean name and detail pairs. Either list may
 * be null when absent, and items keep the order they were supplied in.
 */
package com.wh.bean;

import java.util.List;

/**
 * 影院详情
 */
public class YingyuandetailBean {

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
        private String address;
        private String phone;
        /**
         * lng comes before lat here; Location's constructor takes lat first, so pass the parsed
         * values in that order.
         */
        private String lng;
        private String lat;
        /**
         * Picture URLs; null when absent, while an empty list means none were given.
         */
        private List<String> pic;
        private List<ItemsBean> items;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * A name and detail pair; entries with the same name are all kept, because nothing here
         * merges them.
         */
        public static class ItemsBean {

            private String name;
            private String detail;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }
    }
}
