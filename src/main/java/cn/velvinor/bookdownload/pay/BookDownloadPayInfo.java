package cn.velvinor.bookdownload.pay;

import java.io.Serializable;

import cn.velvinor.service.book.BookInfo;

/**
 * A payment that a download waits for. It travels to the pay screen and comes back with the pay
 * answer ("action.cn.iyd.pay", extra "BookDownloadPayInfo"), so it must stay Serializable.
 */
public class BookDownloadPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookId;
    /** The server's answer asking for payment: the pay screen's data. */
    public String payInfo;
    public String position;
    public String payExtra1;
    public String payExtra2;
    public String payExtra3;
    public BookInfo bookInfo;
    public int workDir;
    /** The files that the payment unlocks, when they are known already. */
    public String[] urls;
    public String confirmMode;
    public boolean saveDirByMemberState;
    public String chapterId;
    public String payMode;
    public boolean isAllChapterDownload;
    /** Set by the pay screen when the whole-book offer was taken. */
    public boolean fullDownload;
    public String payData;
}
