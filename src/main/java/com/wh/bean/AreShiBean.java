/*
 * Data holder for one city-level record: its own id, a sort position, a name, and ProID linking it
 * to a province record. It can be built empty and filled through setters, or filled at once
 * through the four-argument constructor.
 */
package com.wh.bean;

/**
 * 省市区三级
 */
public class AreShiBean {

    /**
     * CityID : 259
     * CitySort : 0
     * name : 北京市
     * ProID : 1
     */

    private int CityID;
    private int CitySort;
    private String name;
    private int ProID;

    public AreShiBean() {
    }

    /**
     * Arguments follow the order city id, sort, name, province id. Swapping the two leading ints
     * still compiles but mislabels the record.
     */
    public AreShiBean(int cityID, int citySort, String name, int proID) {
        CityID = cityID;
        CitySort = citySort;
        this.name = name;
        ProID = proID;
    }

    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    public void setProID(int ProID) {
        this.ProID = ProID;
    }

    public void setCitySort(int CitySort) {
        this.CitySort = CitySort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCityID() {
        return CityID;
    }

    public int getProID() {
        return ProID;
    }

    public int getCitySort() {
        return CitySort;
    }

    public String getName() {
        return name;
    }
}
