/*
 * Has the same six fields and constructor order as GwcchuanziBean but is a separate type with no
 * shared supertype besides Object. One cannot be passed or cast where the other is expected, so
 * moving data between them means copying each field.
 */
package com.wh.bean;

/**
 * 购物车传值（接口）
 */
public class GwcchuanziapiBean {

    /**
     * number and flag are primitive ints passed unchecked, so zero or negative values are stored
     * as given.
     */
    private int number;
    private int flag;
    private float price;
    private String id;
    private String guige;
    private String guigeid;

    public GwcchuanziapiBean(int number, int flag, float price, String id, String guige, String guigeid) {
        this.number = number;
        this.flag = flag;
        this.price = price;
        this.id = id;
        this.guige = guige;
        this.guigeid = guigeid;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getGuigeid() {
        return guigeid;
    }

    public void setGuigeid(String guigeid) {
        this.guigeid = guigeid;
    }
}
