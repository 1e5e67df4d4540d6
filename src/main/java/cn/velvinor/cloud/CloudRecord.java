package cn.velvinor.cloud;

/**
 * Where the user last read a book: its chapter.
 */
public class CloudRecord {
    public String bookId;
    public String chapterId;
}
