package com.velvinor.cloud;

/** A change of a bookmark for the cloud: the book, the place, its words, when, and "add" or "del". */
public class Nook {
    public String bookId;
    public String chapterId;
    public long offset;
    public String keyword;
    public long createTime;
    public String action;
}
