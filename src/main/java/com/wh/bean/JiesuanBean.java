/*
 * Holds only a msg text and an int status, with no data payload; status reads 0 until set and msg
 * reads null.
 */
package com.wh.bean;

/**
 * 结算
 */
public class JiesuanBean {

    private String msg;
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
