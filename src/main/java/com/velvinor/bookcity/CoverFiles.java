package com.velvinor.bookcity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.security.MessageDigest;

import cn.velvinor.app.AppConfig;

/**
 * The store books' cover files. A cover picture is kept in the app's cover folder under a name
 * made from its URL (getPinyin; getLetters gives the whole path); a book's row keeps it as "/" +
 * that name (the lastchapter column).
 */
public class CoverFiles {
    private static CoverFiles instance;

    private CoverFiles() {
    }

    public static synchronized CoverFiles getInstance(Context context) {
        if (instance == null) {
            instance = new CoverFiles();
        }
        return instance;
    }

    /** Full path of the cover file a row names ("/name"). */
    public String getChapterPath(String name) {
        return new File(AppConfig.COVER_DIR, name == null ? "" : name).getPath();
    }

    /** The cover file's name for a picture URL: the hex MD5 of the URL; "" for none. */
    public String getPinyin(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    public String toPinyin(String url) {
        return getPinyin(url);
    }

    public String getChapterName(String url) {
        return getPinyin(url);
    }

    /** The whole path the cover of that URL is saved to. */
    public String getLetters(String url) {
        return getChapterPath(getPinyin(url));
    }

    /** True when the cover of that URL is already saved. */
    public boolean isCached(String url) {
        return url != null && url.length() > 0 && new File(getLetters(url)).isFile();
    }

    /** The picture file at path, or null when there is none. */
    public static Bitmap loadBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
