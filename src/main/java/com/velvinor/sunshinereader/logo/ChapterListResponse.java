package com.velvinor.sunshinereader.logo;

/** The chapter list of a book (tag 45) and its md5, by which a later request sees it unchanged. */
public class ChapterListResponse {
    public ChapterInfo[] chapters;
    public String md5;
}
