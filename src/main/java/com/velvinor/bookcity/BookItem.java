package com.velvinor.bookcity;

/** A row of a book city list (ClassificationRank's ListAdapter). */
public class BookItem {
    public String id;
    public String name;
    public String author;
    public float score;
    public String coverUrl;
    public String wordCount;
    public String category;
    public String status;
    public String updateTime;
    public int packOrder;
    /** The picture shown until the cover is loaded. */
    public int coverResId;
    public String summary;
    public String lastChapter;
}
