/*
 * Holds the local-orders response, a status plus a list whose entries carry exactly the fields of
 * OrderlistBean.DataBean. Code written for that type accepts them too.
 */
package com.wh.bean;

import java.util.List;

/**
 * 本地所有订单
 */
public class BdSuoyoudingdanBean {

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

    /**
     * 一条本地订单，字段与订单列表的一条相同（列表用同一个 adapter 显示）
     */
    public static class DataBean extends OrderlistBean.DataBean {
    }
}
