/*
 * Deletes every file listed in the app's database directory.
 */
package com.wh.tools;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据
 */
public class XiaoBingDataCleanManagerUtils {

    /**
     * 删除本应用的全部数据库（/data/data/包名/databases 下的文件）
     */
    public static void cleanDatabases(Context context) {
        // getDatabasePath only builds a path, so the name does not have to exist; its parent is
        // the databases directory.
        File dir = context.getDatabasePath("x").getParentFile();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File item : files) {
                    // The result of delete is ignored, and a directory that is not empty stays in
                    // place.
                    item.delete();
                }
            }
        }
    }
}
