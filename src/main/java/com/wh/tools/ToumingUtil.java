/*
 * Adds the translucent-status flag to the activity's window on API level 19 (KITKAT) and above; on
 * older versions it does nothing.
 */
package com.wh.tools;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 设置状态栏透明化，页面顶上用 GetHeightUtil.getztl 的高度留出状态栏
 */
public class ToumingUtil {

    public static void touming(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
