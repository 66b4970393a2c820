/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app), which no registry reached here serves.
 * Payment is a billing service that cannot be had here, so this plain stand-in never pays: every payV2
 * answers as if the user left the payment (resultStatus 6001, user cancelled).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
