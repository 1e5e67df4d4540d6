package cn.velvinor.bookcity;

import android.graphics.drawable.Drawable;

/**
 * One book on the shelf, as the shelf database stores it and the shelf pages show it.
 * bookType: "iyd" a book downloaded from the book store into AppConfig.getBookDir(bookid), "local" a
 * file imported from the device (url is its path), "favor" kept on the shelf but not downloaded,
 * "jidi" a China-Mobile book. readFlag is 1 once the book has been opened.
 */
public class BookItem {
    public String bookid;
    public String name;
    public String author;
    /** Local file path of the book, or its download url while it is not yet downloaded. */
    public String url;
    public String coverUrl;
    public String summary;
    public String bookType;
    public String user;
    public String shelfGroup;
    public String chapterId;
    public String comment;
    public int mark;
    public int readFlag;
    public float readProgress;
    public long lastReadTime;
    /** Time the book was put on the shelf; the time sort uses it. */
    public long timestamp;
    /** Filled by the shelf loader: name in pinyin and its first letter (A-Z or #). */
    public String pinyin;
    public String sortLetter;
    public transient Drawable cover;
    /** Edit mode selection. */
    public boolean selected;
}
