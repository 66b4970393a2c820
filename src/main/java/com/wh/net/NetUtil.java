/*
 * Checks the device's active network through ConnectivityManager. Both checks return false when
 * the service or an active network is missing; they differ only in testing availability versus an
 * established connection.
 */
package com.wh.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetUtil {

  /**
   * 有可用的网络
   */
  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isAvailable();
  }

  /**
   * 网络已连接
   */
  public static boolean isNetworkConnectionActive(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected();
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null manager is treated the same as having no active network.
    return manager == null ? null : manager.getActiveNetworkInfo();
  }
}
