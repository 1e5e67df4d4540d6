package cn.velvinor.bookdownload.pay;

import cn.velvinor.service.book.BookInfo;

/**
 * A pay answer as BookDownloadService acts on it. status: 1 paid, go on as dataType says; 0 paid,
 * nothing more to do; 2 not paid. dataType: 101 save what is downloaded, 102 download urls, 103
 * look the package up again, 104 open the whole-book screen.
 */
public class PayResult {
    public static final int STATUS_PAID_END = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_NOT_PAID = 2;

    public static final int TYPE_SAVE = 101;
    public static final int TYPE_URL = 102;
    public static final int TYPE_RENEW = 103;
    public static final int TYPE_DLWHOLEBOOK = 104;

    public int status;
    public int dataType;
    public String bookId;
    /** "recharge" when the answer comes from the recharge screen. */
    public String type;
    public BookInfo bookInfo;
    public String startChapter;
    public boolean saveDirByMemberState;
    public int workDir;
    public boolean isAllChapterDownload;
    public String position;
    public String[] urls;
    public String confirmMode;
    public boolean fetchBookInfo;
    public String packOrder;
    public String payFlag;
    public String payInfo;
    public String chapterId;
}
