package com.velvinor.cloud;

/**
 * A cloud bookmark of a book city book (the reply of tag 153, "bookLabel" items): where the user
 * read on another device, and the command it is sent with (102 = the reading place).
 */
public class BookmarkRecord {
    public String resourceId;
    public String keyword;
    public String chapterId;
    public long chapterOffset;
    /** "add" or "del". */
    public String status;
    public long localCreateDate;
    public int command;
}
