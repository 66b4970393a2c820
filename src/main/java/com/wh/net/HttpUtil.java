/*
 * Sends an image and an XML request description to the server's OCR scan endpoint as a URL-encoded
 * form and returns the reply text as it arrives. Timeouts and other I/O failures are turned into
 * fixed result strings instead of exceptions.
 */
package com.wh.net;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 身份证识别：把图片和说明请求的 xml 以表单发给识别接口，在调用它的线程里同步等待结果。
 */
public class HttpUtil {

  private static final String SCAN_URL = Common.URL + "/index.php/Home/Ocr/scan";

  /**
   * 说明这次请求的 xml：action 是识别类型（如 idcard.scan），ext 是图片的扩展名。
   */
  public static String getSendXML(String action, String ext) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<request><action>" + action + "</action><ext>" + (ext == null ? "" : ext)
        + "</ext></request>";
  }

  /**
   * 返回识别接口的原文；超时返回 "-2"，其他连接失败返回 "确认网络连接是否正常！"。
   */
  public static String send(String xml, byte[] file) {
    HttpURLConnection connection = null;
    try {
      // The image is Base64-encoded without line breaks and then URL-encoded, since the Base64
      // characters '+', '/' and '=' have special meaning in form bodies.
      String body = "xml=" + URLEncoder.encode(xml, "UTF-8") + "&file="
          + URLEncoder.encode(Base64.encodeToString(file, Base64.NO_WRAP), "UTF-8");
      byte[] bytes = body.getBytes("UTF-8");
      connection = (HttpURLConnection) new URL(SCAN_URL).openConnection();
      connection.setRequestMethod("POST");
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type",
          "application/x-www-form-urlencoded; charset=UTF-8");
      // Fixed-length streaming sends Content-Length up front instead of buffering the whole body.
      connection.setFixedLengthStreamingMode(bytes.length);
      OutputStream out = connection.getOutputStream();
      out.write(bytes);
      out.close();
      // A status of 400 or above makes getInputStream throw an IOException, which ends in the
      // network-error branch.
      return HttpUtils.read(connection.getInputStream());
    } catch (SocketTimeoutException e) {
      return "-2";
    } catch (IOException e) {
      e.printStackTrace();
      return "确认网络连接是否正常！";
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
