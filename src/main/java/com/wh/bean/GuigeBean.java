/*
 * Bundles a list of SkuEntity items with a float price, text id and name, and int flag and number.
 * All six are set together through the constructor and can be changed later through setters. There
 * is no no-argument constructor, so every instance must be built with all six values.
 */
package com.wh.bean;

import java.util.List;

/**
 * 规格
 */
public class GuigeBean {

    /**
     * The constructor and setSku keep the caller's list itself, so later changes to that list show
     * through getSku.
     */
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> sku;
    /**
     * price is a float, so decimal amounts are approximate: 0.1f is not exactly one tenth.
     */
    private float price;
    private String id;
    private String name;
    private int flag;
    private int number;

    public GuigeBean(List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> sku, float price, String id, String name, int flag, int number) {
        this.sku = sku;
        this.price = price;
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.number = number;
    }

    public List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> getSku() {
        return sku;
    }

    public void setSku(List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> sku) {
        this.sku = sku;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
