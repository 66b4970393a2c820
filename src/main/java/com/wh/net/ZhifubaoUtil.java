/*
 * Starts Alipay checkout with an order string from the server. A worker thread runs the blocking
 * PayTask call, then the result map is handed back on the UI thread to a ZhiFuBao callback.
 */
package com.wh.net;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：用服务器给的订单信息调起支付宝，在主线程把结果交给 ZhiFuBao。
 */
public class ZhifubaoUtil {

    /**
     * 支付结果：success 带回支付宝的 result（JSON），faild 带回 memo
     */
    public interface ZhiFuBao {
        void success(String info);

        void faild(String info);
    }

    /**
     * 支付在子线程进行（payV2 会阻塞），resultStatus 为 "9000" 时为支付成功；未支付时提示支付宝给的 memo
     */
    public static void pays(final String orderInfo, final Activity activity, final ZhiFuBao zhiFuBao) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                // The callbacks and the Toast touch views, so they are posted back to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than "9000", including a missing key, counts as
                        // failure. In that case the memo is both toasted and passed to faild.
                        if ("9000".equals(result.get("resultStatus"))) {
                            zhiFuBao.success(result.get("result"));
                        } else {
                            Toast.makeText(activity, result.get("memo"), Toast.LENGTH_SHORT).show();
                            zhiFuBao.faild(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
