package com.belderix.iydcore.utils;

import com.belderix.iydtools.utils.PathUtils;

import java.io.File;

/**
 * Where downloaded books of this generation live: one folder per book under the download root.
 */
public class FileUtils {

    /**
     * e.g. "&lt;root&gt;books/123/" for book id "123"; always ends with the separator.
     */
    public static String getBookDir(String bookId) {
        String dir = PathUtils.getDownloadRoot() + "books" + File.separator + bookId + File.separator;
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * The folder of a file, with the trailing separator: "/a/b/123.iydt" gives "/a/b/".
     */
    public static String getParentDir(String path) {
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? "" : path.substring(0, index + 1);
    }
}
