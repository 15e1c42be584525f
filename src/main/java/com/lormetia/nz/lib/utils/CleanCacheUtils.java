/*
 * Measures and empties the app's internal and external cache folders. The size is the recursive
 * sum of file lengths, divided by 1024 until it fits a unit from B to TB. Clearing walks the same
 * trees depth first and deletes each child after its contents.
 */
package com.lormetia.nz.lib.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理: the app's internal and external cache folders.
 */
public class CleanCacheUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * @return the size of both caches as text, e.g. "1.5MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside both caches; the folders stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null or missing folder, such as an absent external cache, counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for anything that is not a readable directory, so its own length
        // is used.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because File.delete does not remove a directory that still has
            // entries.
            deleteContents(child);
            child.delete();
        }
    }

    private static String getFormatSize(double size) {
        int unit = 0;
        // For example, 1572864 bytes is divided twice to 1.5 with unit MB; the loop stops at TB
        // however large the size is.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Rounds half-up to two decimals and strips trailing zeros, so 1.50 becomes "1.5" and the
        // result is "1.5MB".
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
                + UNITS[unit];
    }
}
