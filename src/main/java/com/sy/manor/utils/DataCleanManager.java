/*
 * Deletes the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, each with all of its contents.
 */
package com.sy.manor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanManager {

    /**
     * 清除内部缓存和外部缓存（/data/data/包名/cache 与 sdcard 上的 Android/data/包名/cache）
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Works depth first: children are deleted before their directory, because delete() fails on a
     * non-empty directory. The first failure stops the walk and returns false, a null dir gives
     * false, and the starting directory is removed as well.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }
}
