package cn.velvinor.bookdownload.pack;

import cn.velvinor.service.book.BookInfo;

/**
 * One package lookup of BookDownloadService: what is asked for, and what PackageDownloader fills
 * in from the server's answer (bookInfo when missing, urls, or the pay fields).
 */
public class PackageDownloadInfo {
    public String bookId;
    public BookInfo bookInfo;
    public String confirmMode;
    public boolean isAllChapterDownload;
    public boolean fetchBookInfo;
    public String packOrder;
    public String position;
    public int workDir;
    /** Server command: 0 the ordinary lookup, 201 a PDF book, 158 / 193 the lookup after a pay. */
    public int netTag;
    public String readChapterId;
    public boolean saveDirByMemberState;
    /** False asks for the chapters after readChapterId, true includes it. */
    public boolean isDownloadCurChapter;
    public boolean isFirstPackage;
    public String ref;
    public String pdfStatus;
    public String payFlag;
    /** The server's answer asking for payment, handed to the pay screen as its data. */
    public String payInfo;
    /** The unpaid chapter ids, comma separated. */
    public String payExtra1;
    /** Their price. */
    public String payExtra2;
    public String payExtra3;
    public String payMode;
    /** The files to download, in order. A whole book or a PDF has exactly one. */
    public String[] urls;
}
