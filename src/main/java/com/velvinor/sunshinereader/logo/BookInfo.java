package com.velvinor.sunshinereader.logo;

import java.io.Serializable;

/**
 * A book of the book city: a row of a book list (BookCityApi.parseBookList), the detail reply of
 * tag 13 and the bookinfo.iyd2 file of a downloaded book (same JSON), or the shelf's record. It
 * travels between the screens as the "bookinfo" / "book" extra.
 */
public class BookInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookId;
    public String bookName;
    public String author;
    /** Serial state (e.g. 连载 / 完结). */
    public String status;
    public String summary;
    public String coverUrl;
    /** The cover picture's URL (the detail's previewUrl; list rows give coverUrl, the same picture). */
    public String previewUrl;
    public String category;
    public String categoryId;
    public String categoryName;
    public String updateTime;
    /** The newest chapter's name. */
    public String lastChapter;
    public String lastChapterName;
    public String wordCount;
    public String fee;
    public String copyRight;
    public String incipit;
    public float score;
    public int starLevel;
    /** 1 = the whole book is bought at once; otherwise chapters or packs (13). */
    public int feeType = 13;
    /** The pack the list offers to download first (1 = the whole book). */
    public int packOrder;
    public int packSum;
    public int commentSize;
    public int ticketsNum;
    /** A web page to show instead of the detail screen (rows with an id of "-1-1"). */
    public String webviewUrl;
}
