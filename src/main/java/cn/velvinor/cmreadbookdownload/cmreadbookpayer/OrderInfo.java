package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import cn.velvinor.service.book.BookInfo;

/**
 * One China-Mobile chapter order: the app's book and chapter ids, the China-Mobile ones, and the book.
 */
public class OrderInfo {
    public String bookId;
    public String chapterId;
    public String cmBookId;
    public String cmChapterId;
    public BookInfo bookInfo;
}
