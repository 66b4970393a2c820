/*
 * Posts an order id and type as JSON to a fixed endpoint while a LoadingDialog is shown, then
 * dismisses the dialog and reports through a Yuezhifus callback. A reply whose integer status is 1
 * goes to chenggong with the raw text; any other status toasts the reply's msg and goes to shibai.
 */
package com.wh.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Yuezhifu {

  /**
   * Holds the callback passed to the latest yuezhifu call, and the response handlers read it from
   * here rather than from the parameter.
   */
  static Yuezhifus callback;

  public interface Yuezhifus {

    void chenggong(String text);

    void shibai(String text);
  }

  public static void yuezhifu(String ordid, String type, final Context context,
      Yuezhifus callback) {
    final LoadingDialog loadingDialog = new LoadingDialog(context);
    loadingDialog.show();
    Yuezhifu.callback = callback;
    Log.e("余额支付", "走了吗");
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("oid", ordid);
      jsonObject.put("type", type);
      Log.e("余额话费传", "" + jsonObject);
      HttpUtils.post(context,
          "https://www.api.example/index.php/Home/Vip/moneyPay",
          jsonObject, new TextCallBack() {

            @Override
            protected void onSuccess(String text) {
              Log.e("余额支付", "text=" + text);
              loadingDialog.dismiss();
              try {
                JSONObject json = new JSONObject(text);
                int status = json.getInt("status");
                if (status == 1) {
                  Yuezhifu.callback.chenggong(text);
                } else {
                  Toast.makeText(context, json.getString("msg"),
                      Toast.LENGTH_SHORT)
                      .show();
                  Yuezhifu.callback.shibai(text);
                }

              } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON or has no integer status is still reported, through
                // shibai with the raw text.
                Yuezhifu.callback.shibai(text);
              }
            }

            @Override
            protected void onFailure(ResponseException exception) {
              Log.e("余额支付", "text=失败了" + exception.getMessage());
              loadingDialog.dismiss();
              // On a transport failure shibai gets the exception message instead of a response
              // body.
              Yuezhifu.callback.shibai(exception.getMessage());
            }
          });

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
