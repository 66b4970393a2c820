/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.wh.app;

/**
 * 权限管理显示
 */
public final class Manifest {
  public static final class permission {
    /**
     * 自定义极光推送消息权限
     */
    public static final String JPUSH_MESSAGE =
      "com.wh.app.permission.JPUSH_MESSAGE";
  }
}
