/*
 * Holds a response with a status code and a list of leisure categories, each with an id and a
 * name, through plain getters and setters.
 */
package com.wh.bean;

import java.util.List;

/**
 * 休闲娱乐分类
 */
public class AllClassBean {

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
     * DataEntity is a non-static inner class, so creating one in code needs an enclosing
     * AllClassBean instance.
     */
    public class DataEntity {

        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
