/*
 * Converts JSON text into an instance of the given class using one shared Gson object.
 */
package com.wh.net;

import com.google.gson.Gson;

/**
 * Json 转实体类
 */
public class GsonUtils {

  private static final Gson gson = new Gson();

  public static <T> T JsonToBean(String json, Class<T> cls) {
    return gson.fromJson(json, cls);
  }
}
