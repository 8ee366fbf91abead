/*
 * Measures and empties the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. Both walks recurse over the tree. getFolderSize adds up file
 * lengths. deleteContents removes children depth-first, so each directory is already empty when
 * its own delete is called. getFormatSize turns the byte total into a short string.
 */
package com.evrodor.nanjingtun.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存管理: size and clearing of the internal and external cache folders.
 */
public class DataCleanManager {

    /**
     * 缓存总大小, e.g. "0K", "12KB", "1.5MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only when storage is mounted. Otherwise the total is the
        // internal cache alone.
        if (isExternalMounted()) {
            // getExternalCacheDir may return null, and getFolderSize counts a null as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存: deletes what both cache folders hold, keeping the folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        // This uses the same mounted check as the size, so clearing covers the same folders that
        // were counted.
        if (isExternalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long getFolderSize(File file) {
        // A null or missing path adds 0 instead of failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or missing permission, and that subtree then
        // counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A plain file or a null folder returns at once, and the caller deletes the file itself.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // File.delete fails on a non-empty directory, hence the recursive call first. A
                // failed delete is ignored.
                child.delete();
            }
        }
    }

    /**
     * 格式化单位: below 1K gives "0K"; otherwise KB, MB, GB or TB with at most two decimals.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // For example, 512 bytes gives 0.5 KB, which is below 1, so the result is "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        // Worked example: 1,572,864 bytes is 1536 KB, which is not below 1024. Dividing gives 1.5,
        // which is below 1024, so the result is "1.5MB".
        String[] units = {"KB", "MB", "GB"};
        double value = kiloByte;
        for (String unit : units) {
            if (value < 1024) {
                return format(value) + unit;
            }
            value /= 1024;
        }
        // This is reached only when the value is still 1024 or more after the GB step.
        return format(value) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString keeps binary noise out of the rounding. For example,
        // 11.999 rounds to 12.00 and strips to "12". toPlainString keeps 100 from printing as
        // "1E+2".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
