/*
 * Stores strings as files, one per key, under an ACache folder in the app's cache directory.
 * Values are written and read as UTF-8, and I/O errors are printed rather than thrown.
 */
package com.wh.net;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 缓存类：每个 key 一个文件，放在应用的 cache 目录下的 ACache 目录里。
 */
public class ACache {

  private final File dir;

  private ACache(File dir) {
    this.dir = dir;
  }

  public static ACache get(Context context) {
    File dir = new File(context.getCacheDir(), "ACache");
    dir.mkdirs();
    return new ACache(dir);
  }

  private File file(String key) {
    // The file name is the key's hashCode in decimal, so a null key throws NullPointerException.
    return new File(dir, String.valueOf(key.hashCode()));
  }

  /**
   * Replaces any earlier value for the key; a failed write is only printed.
   */
  public void put(String key, String value) {
    try (OutputStream out = new FileOutputStream(file(key))) {
      out.write(value.getBytes("UTF-8"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 没有这个 key 时返回 null。
   */
  public String getAsString(String key) {
    File file = file(key);
    if (!file.exists()) {
      return null;
    }
    try {
      return HttpUtils.read(new FileInputStream(file));
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  public boolean remove(String key) {
    // Returns false when no file existed for the key.
    return file(key).delete();
  }

  public void clear() {
    // listFiles returns null if the folder is missing or unreadable, hence the check.
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
  }
}
