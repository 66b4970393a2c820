/*
 * Wraps an int status and a list of DataBean entries, each an id string plus a list of logo
 * strings.
 */
package com.wh.bean;

import java.util.List;

/**
 * 美食优选
 */
public class MsyouxuanBean {

    private List<DataBean> data;
    private int status;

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

    public static class DataBean {

        private String id;
        /**
         * Because this is a list rather than a single string, one entry can carry zero or more
         * logos, so reads by index need a size check first.
         */
        private List<String> logo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getLogo() {
            return logo;
        }

        public void setLogo(List<String> logo) {
            this.logo = logo;
        }
    }
}
