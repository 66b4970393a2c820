/*
 * Plain `Dialog` subclass that adds nothing beyond the single-context constructor.
 */
package com.wh.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 店铺活动对话框（DianpuActivity 只声明了它，活动由页面里的活动面板显示）
 */
public class HuodongDialog extends Dialog {

    public HuodongDialog(Context context) {
        super(context);
    }
}
