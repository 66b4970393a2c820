/*
 * Data holder for one district record: the CityID of its parent city, a sort value, its own Id and
 * a display name. Unlike the ids, DisSort is kept as a string. The record can be filled through
 * setters or all at once through the four-argument constructor.
 */
package com.wh.bean;

/**
 * 省市区三级
 */
public class DiQuBean {


    /**
     * CityID : 259
     * DisSort : 0
     * Id : 1
     * DisName : 北京市
     */

    private int CityID;
    private String DisSort;
    private int Id;
    private String DisName;

    public DiQuBean() {
    }

    public DiQuBean(int cityID, String disSort, int id, String disName) {
        CityID = cityID;
        DisSort = disSort;
        Id = id;
        DisName = disName;
    }

    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    public void setDisName(String DisName) {
        this.DisName = DisName;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setDisSort(String DisSort) {
        this.DisSort = DisSort;
    }

    public int getCityID() {
        return CityID;
    }

    public String getDisName() {
        return DisName;
    }

    public int getId() {
        return Id;
    }

    public String getDisSort() {
        return DisSort;
    }
}
