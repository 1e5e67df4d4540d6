package cn.velvinor.bookdownload.chapter;

import cn.velvinor.service.book.BookInfo;

/**
 * One chapter lookup of BookDownloadService. ChapterDownloader fills in chapterUrl (and chapterId
 * when a bookmark chose the chapter), or payInfo when the chapter must be paid first.
 */
public class ChapterDownloadInfo {
    public String bookId;
    public String chapterId;
    public boolean isChapterDownload;
    public int workDir;
    public BookInfo bookInfo;
    public boolean bookmark;
    public boolean saveDirByMemberState;
    public boolean isFirstPackage;
    public String ref;
    public String chapterUrl;
    /** The server's answer for a chapter that must be paid first. */
    public String payInfo;
}
