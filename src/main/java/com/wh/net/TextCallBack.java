/*
 * Callback base for HttpUtils requests: success gets the response body text, and failure gets a
 * ResponseException wrapping a message and its cause.
 */
package com.wh.net;

/**
 * 请求回调：HttpUtils 在主线程调用其中一个方法。
 */
public abstract class TextCallBack {

  /**
   * 服务器返回 200 时调用，text 是返回的原文。
   */
  protected abstract void onSuccess(String text);

  /**
   * 连接失败或服务器返回的不是 200 时调用。
   */
  protected abstract void onFailure(ResponseException e);

  public static class ResponseException extends Exception {

    public ResponseException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
