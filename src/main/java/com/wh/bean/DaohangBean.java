/*
 * Mutable holder for a status code and a list of DataEntity entries with string id, name, icon and
 * is_hot. Nothing is computed; values pass through the setters and getters unchanged.
 */
package com.wh.bean;

import java.util.List;

/**
 * 导航分类
 */
public class DaohangBean {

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
     * Declared as an inner, non-static class, so each instance holds a reference to an enclosing
     * DaohangBean and plain code must create it as outer.new DataEntity(). The other beans use
     * static nested classes instead.
     */
    public class DataEntity {

        private String id;
        private String name;
        private String icon;
        private String is_hot;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIs_hot() {
            return is_hot;
        }
    }
}
