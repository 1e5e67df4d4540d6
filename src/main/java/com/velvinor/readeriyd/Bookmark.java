package com.velvinor.readeriyd;

/**
 * A place in a book: a bookmark, a note or a highlight (kinds of DatabaseHelper). bookId is the
 * book's path (a downloaded book's ".iyd/" directory), position the offset in the chapter.
 */
public class Bookmark {
    public String bookId;
    public int position;
    public String chapterName;
    public String chapterId;
    /** The text at the place (the first words of the page, or the marked text). */
    public String desc;
    public String remark;
    public long selectStartPos;
    public long length;
    public String chapterIdCloud;
    public long pointCloud;
    public long createTime;

    public Bookmark(String bookId, int position, String chapterName, String desc, long createTime) {
        this.bookId = bookId;
        this.position = position;
        this.chapterName = chapterName;
        this.desc = desc;
        this.createTime = createTime;
    }
}
