package cn.velvinor.ui.softwaresetting;

import java.io.File;

/**
 * Size of the offline cache.
 */
public class CacheUtil {

    /**
     * Bytes held by file, or by all files under it when it is a directory (0 when missing).
     */
    public static long getSize(File file) throws Exception {
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += getSize(children[i]);
        }
        return size;
    }

    /**
     * Bytes to megabytes.
     */
    public static float convertSize(long size) {
        return size / (1024f * 1024f);
    }
}
