/*
 * Data holder for one province-level record: a remark, a numeric id, a sort position and a display
 * name, each behind a getter and setter. The sample shows that remark and name can carry the same
 * text, and the field names keep the capitalised keys.
 */
package com.wh.bean;

/**
 * 省市区三级
 */
public class AreShengBean {

    /**
     * ProRemark : 北京市
     * ProID : 231
     * ProSort : 1
     * name : 北京市
     */

    private String ProRemark;
    private int ProID;
    private int ProSort;
    private String name;

    public void setProRemark(String ProRemark) {
        this.ProRemark = ProRemark;
    }

    public void setProID(int ProID) {
        this.ProID = ProID;
    }

    public void setProSort(int ProSort) {
        this.ProSort = ProSort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProRemark() {
        return ProRemark;
    }

    public int getProID() {
        return ProID;
    }

    public int getProSort() {
        return ProSort;
    }

    public String getName() {
        return name;
    }
}
