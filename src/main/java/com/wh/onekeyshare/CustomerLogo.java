/*
 * Plain holder of a bitmap, a label and a click listener for one custom item.
 */
package com.wh.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {

    /** logo */
    public Bitmap logo;
    /** 显示文本 */
    public String label;
    /** 点击监听 */
    public View.OnClickListener listener;
}
