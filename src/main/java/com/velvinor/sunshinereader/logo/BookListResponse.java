package com.velvinor.sunshinereader.logo;

/** One page of a book list: page counts from 0, of pageCount pages; title only for titled lists. */
public class BookListResponse {
    public String title;
    public BookInfo[] books;
    public int page;
    public int pageCount;
}
