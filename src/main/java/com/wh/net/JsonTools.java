/*
 * Flattens the bundled province file into JSON text. getFromAssets reads the file, getAre collects
 * every province's "city" objects into one array, and getDiq parses getAre's output again to
 * collect every city's "district" objects. Both results are strings, not arrays, so callers must
 * parse them again.
 */
package com.wh.net;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区数据：assets/province.json 是省的数组，每个省的 "city" 里是它的市，每个市的
 * "district" 里是它的区。
 */
public class JsonTools {

  private static final String FILE = "province.json";

  /**
   * 读出 assets 里的文件原文，读不到时返回空字符串。
   */
  public static String getFromAssets(Context context, String fileName) {
    try {
      return HttpUtils.read(context.getAssets().open(fileName));
    } catch (IOException e) {
      e.printStackTrace();
      // An empty string makes the later JSONArray parse throw, so getAre then returns "[]".
      return "";
    }
  }

  /**
   * 所有省的市，合成一个数组。
   */
  public static String getAre(Context context) {
    JSONArray cities = new JSONArray();
    try {
      JSONArray provinces = new JSONArray(getFromAssets(context, FILE));
      for (int i = 0; i < provinces.length(); i++) {
        JSONArray list = provinces.getJSONObject(i).getJSONArray("city");
        for (int j = 0; j < list.length(); j++) {
          cities.put(list.getJSONObject(j));
        }
      }
    } catch (JSONException e) {
      // The loop stops here, but the entries gathered so far are still returned. For example, if
      // the third province has no "city", only the first two provinces' cities come back.
      e.printStackTrace();
    }
    return cities.toString();
  }

  /**
   * 所有市的区，合成一个数组。
   */
  public static String getDiq(Context context) {
    JSONArray districts = new JSONArray();
    try {
      JSONArray cities = new JSONArray(getAre(context));
      for (int i = 0; i < cities.length(); i++) {
        JSONObject city = cities.getJSONObject(i);
        JSONArray list = city.getJSONArray("district");
        for (int j = 0; j < list.length(); j++) {
          districts.put(list.getJSONObject(j));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return districts.toString();
  }
}
