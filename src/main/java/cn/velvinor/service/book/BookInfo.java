package cn.velvinor.service.book;

import java.io.Serializable;

/**
 * A book's record as the download service, the order page and the shelf hand it on (in Intents as
 * Serializable "bookinfo"/"bookInfo").
 */
public class BookInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookId;
    public String name;
    public String author;
    public String bookType;
    public String summary;
    public String coverUrl;
    /** BookDownLoadUtil's state for the book when the record was made. */
    public int downloadState;
}
