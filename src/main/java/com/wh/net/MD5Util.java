/*
 * Wraps a new MD5 instance's getMD5ofStr call in one static method.
 */
package com.wh.net;

import com.hygj.security.MD5;

public class MD5Util {

  public static String getMD5Str(String str) {
    MD5 md5 = new MD5();
    return md5.getMD5ofStr(str);
  }
}
