/*
 * Callback contract signalling either success or error, without carrying any data.
 */
package com.wh.tools;

public interface IZhiFuBack {
    public void onSuccess();
    public void onError();
}
