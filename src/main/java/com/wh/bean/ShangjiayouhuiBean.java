/*
 * Holds seven string fields that are all filled by a single constructor and can be changed
 * afterwards through setters. There is no list, status or nested type, and every getter returns
 * the stored string as it is.
 */
package com.wh.bean;

public class ShangjiayouhuiBean {
    private String yh_des;
    private String yh_status;
    private String yh_num;
    private String ctime;
    private String usemoney;
    private String id;
    private String timeout;

    /**
     * This is the only constructor, so the class has no no-arg constructor. All seven strings must
     * be passed in this exact order, and swapping two of them still compiles but puts values in
     * the wrong fields.
     */
    public ShangjiayouhuiBean(String yh_des, String yh_status, String yh_num, String ctime, String usemoney, String id, String timeout) {
        this.yh_des = yh_des;
        this.yh_status = yh_status;
        // yh_num is kept as text, so counts must be parsed before any arithmetic.
        this.yh_num = yh_num;
        this.ctime = ctime;
        this.usemoney = usemoney;
        this.id = id;
        this.timeout = timeout;
    }

    public void setYh_des(String yh_des) {
        this.yh_des = yh_des;
    }

    public void setYh_status(String yh_status) {
        this.yh_status = yh_status;
    }

    public void setYh_num(String yh_num) {
        this.yh_num = yh_num;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getYh_des() {
        return yh_des;
    }

    public String getYh_status() {
        return yh_status;
    }

    public String getYh_num() {
        return yh_num;
    }

    public String getCtime() {
        return ctime;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public String getId() {
        return id;
    }

    public String getTimeout() {
        return timeout;
    }
}
