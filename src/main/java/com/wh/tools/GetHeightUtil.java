/*
 * Looks up the framework's status_bar_height dimen by name at runtime and converts it to pixels
 * for the current display.
 */
package com.wh.tools;

import android.content.Context;

/**
 * 获取状态栏高度
 */
public class GetHeightUtil {

    /**
     * 状态栏高度（像素），取系统的 status_bar_height；没有时为 0
     */
    public static int getztl(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
