package cn.velvinor.bookdownload.save;

import cn.velvinor.service.book.BookInfo;

/**
 * One save of BookDownloadService: the files downloaded for bookId are put into its book directory
 * and the book onto the shelf. SaveManager sets progress and msg.
 */
public class SaveInfo {
    public String bookId;
    public BookInfo bookInfo;
    public String startChapter;
    public int workDir;
    public boolean isAllChapterDownload;
    public boolean isFirstPackage;
    public String chapterId;
    public String pdfStatus;
    /** Percent, 0 to 100. */
    public int progress;
    public String msg;
}
