/*
 * Holds a reply with a message, an int status and a flat list of strings, each returned exactly as
 * set.
 */
package com.wh.bean;

import java.util.List;

public class MovieFenleiBean {

    /**
     * The field is named mag, so its accessors are getMag and setMag rather than the getMsg and
     * setMsg used by the msg-based beans.
     */
    private String mag;
    private List<String> data;
    private int status;

    public void setMag(String mag) {
        this.mag = mag;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMag() {
        return mag;
    }

    public List<String> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

}
