/*
 * Runs HTTP requests on a shared cached thread pool and reports each outcome on the main thread.
 * post and get build the form body or query string on the caller's thread. request then opens the
 * connection, writes any body and posts onSuccess with the reply text to the main looper; fail
 * carries non-200 statuses and I/O errors to onFailure the same way. read also turns streams into
 * UTF-8 text for ACache and HttpUtil.
 */
package com.wh.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 网络请求：在后台线程里用 HttpURLConnection 请求，结果在主线程交给 TextCallBack。
 */
public class HttpUtils {

  /**
   * Each request gets an idle or new thread, so requests run at the same time and can finish in
   * any order.
   */
  private static final ExecutorService executor = Executors.newCachedThreadPool();

  /**
   * POST，参数以表单（application/x-www-form-urlencoded）发送。
   */
  public static void post(Context context, final String url, JSONObject params,
      final TextCallBack callBack) {
    // The body is encoded before the task is queued, so later changes to params do not affect this
    // request.
    final String body = encode(params);
    executor.execute(new Runnable() {
      @Override
      public void run() {
        request("POST", url, body, callBack);
      }
    });
  }

  /**
   * GET，参数拼在地址后面。
   */
  public static void get(Context context, String url, Map<String, String> params,
      final TextCallBack callBack) {
    StringBuilder query = new StringBuilder();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (query.length() > 0) {
        query.append('&');
      }
      query.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
    }
    // An existing query string is extended with '&': for example, a?x=1 with y=2 gives a?x=1&y=2.
    final String fullUrl = query.length() == 0 ? url
        : url + (url.contains("?") ? "&" : "?") + query;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        request("GET", fullUrl, null, callBack);
      }
    });
  }

  private static String encode(JSONObject params) {
    StringBuilder body = new StringBuilder();
    Iterator<String> keys = params.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      if (body.length() > 0) {
        body.append('&');
      }
      // String.valueOf turns numbers and booleans into text. Pairs follow the JSONObject's key
      // iteration order.
      body.append(urlEncode(key)).append('=').append(urlEncode(String.valueOf(params.opt(key))));
    }
    return body.toString();
  }

  private static String urlEncode(String text) {
    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform supports UTF-8, so this branch is not reached in practice.
      throw new IllegalStateException(e);
    }
  }

  private static void request(String method, String url, String body,
      final TextCallBack callBack) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod(method);
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      // get passes a null body, so only POST sets output mode and the content headers.
      if (body != null) {
        byte[] bytes = body.getBytes("UTF-8");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type",
            "application/x-www-form-urlencoded; charset=UTF-8");
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        out.write(bytes);
        out.close();
      }
      int code = connection.getResponseCode();
      // Any status other than 200, including other 2xx codes, is reported as a failure with the
      // message "HTTP " plus the code.
      if (code != HttpURLConnection.HTTP_OK) {
        fail(callBack, new TextCallBack.ResponseException("HTTP " + code, null));
        return;
      }
      final String text = read(connection.getInputStream());
      // A main-looper Handler is created for each call, so onSuccess runs on the UI thread and may
      // touch views directly.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          callBack.onSuccess(text);
        }
      });
    } catch (IOException e) {
      // Errors while connecting, writing or reading, timeouts included, all become onFailure,
      // carrying the exception's text and the exception itself.
      fail(callBack, new TextCallBack.ResponseException(e.toString(), e));
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private static void fail(final TextCallBack callBack,
      final TextCallBack.ResponseException exception) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callBack.onFailure(exception);
      }
    });
  }

  static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n;
    try {
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
    } finally {
      // The stream is closed even if reading fails.
      in.close();
    }
    // The collected bytes are decoded only at the end, so a multi-byte character split across two
    // buffer reads stays intact.
    return out.toString("UTF-8");
  }
}
