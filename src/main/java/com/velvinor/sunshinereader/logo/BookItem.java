package com.velvinor.sunshinereader.logo;

/**
 * A file of the user's network shelf (netlibrary.MainActivity's lists, tags 56 / 109 / 110 / 141):
 * its id on the server, file name, type (the extension, e.g. "txt"), size in bytes and download
 * URL, plus what the list row shows of its download (statusText, progress 0-100).
 */
public class BookItem {
    public String id;
    public String name;
    public String fileType;
    public long size;
    public String url;
    public String statusText;
    public int progress;
    /** Ticked in the list's selection mode. */
    public boolean selected;
}
