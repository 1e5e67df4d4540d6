/*
 * Runs book downloads as an Android service: each start intent becomes a single-chapter request, a
 * PDF package request or an ordinary package request, and later steps hand their results back to
 * this service's package-private methods. Paid content goes through PayManager, and onPayFinished
 * routes a result by its data type to a direct save, a whole-book download, a queued URL download
 * or a fresh package request. Queued downloads run one URL at a time: clearUrlQueue fills urlQueue
 * and queueBookId, downloadBookInQueue polls one URL, and onSaveFinished polls the next after each
 * save. Progress and outcomes are reported by broadcasts limited to this app's package, mostly on
 * "action.cn.iyd.book.download" with an integer status. bookInfo, the work directory fields and
 * the queue are shared, so a new queued request replaces whatever queue was running.
 */
package cn.velvinor.bookdownload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookdownload.chapter.ChapterDownloadInfo;
import cn.velvinor.bookdownload.chapter.ChapterDownloader;
import cn.velvinor.bookdownload.download.DownloadInfo;
import cn.velvinor.bookdownload.download.DownloadTask;
import cn.velvinor.bookdownload.pack.PackageDownloadInfo;
import cn.velvinor.bookdownload.pack.PackageDownloader;
import cn.velvinor.bookdownload.pay.BookDownloadPayInfo;
import cn.velvinor.bookdownload.pay.PayManager;
import cn.velvinor.bookdownload.pay.PayResult;
import cn.velvinor.bookdownload.save.SaveInfo;
import cn.velvinor.bookdownload.save.SaveManager;
import cn.velvinor.dlwholebook.dlwholebookActivity;
import cn.velvinor.login.LoginManager;
import cn.velvinor.member.MemberInfo;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.user.UserManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Cannot be bound; all work arrives through start intents and the registered receiver. It holds
 * the state of at most one queued download, plus the cancel list and the PDF flag of the latest
 * request, and every download, save, pay and broadcast handler reads and writes these fields.
 */
public class BookDownloadService extends Service {
    /**
     * Book whose URL queue is running. Only non-whole-book start requests set it, so a whole-book
     * request for another book leaves it alone. clearUrlQueue and payBook both read it.
     */
    private String bookId;
    /**
     * Book the current URL queue was filled for, taken from bookId by clearUrlQueue.
     */
    private String queueBookId;
    /**
     * PDF flag of the latest start request. It comes from the extras, or from the "PDFBookID"
     * preferences when the extras say false. Pay results use isPdfBook instead because this field
     * follows the newest request.
     */
    private boolean isPdf;
    /**
     * URLs still to fetch for queueBookId, polled one per downloadBookInQueue call. Entries are
     * cast to String when polled, and clearUrlQueue empties it before refilling.
     */
    Queue urlQueue = new LinkedList();
    /**
     * Book ids whose work is dropped: downloadBook, downloadChapter, downloadPackage,
     * onChapterDownloadFinished and the 101–103 pay branches return early for them. onStartCommand
     * removes the id when the book is requested again.
     */
    LinkedList cancelledBookIds = new LinkedList();
    /**
     * Work directory given by the last queued request. It becomes currentWorkDir only when the
     * directory is not chosen by membership.
     */
    private int defaultWorkDir = 0;
    /**
     * Directory index for queued downloads and for the 101 pay save. It is 1 for a member and 0
     * otherwise when saveDirByMemberState is set, and defaultWorkDir or the result's workDir when
     * it is not.
     */
    private int currentWorkDir = 0;
    /**
     * Book info copied into every DownloadInfo that downloadBookInQueue builds. Each caller sets
     * it together with the queue.
     */
    private BookInfo bookInfo;
    /**
     * Minimum gap between throttled broadcasts. One lastBroadcastTime is shared by download
     * progress, pending and save progress. So a save progress 500 ms after a download progress is
     * dropped (500 < 1000), and the next one at 1000 ms or later goes out.
     */
    private static int progressIntervalMs = 1000;
    /**
     * Starts at 0, so the first throttled broadcast always passes, because the current time is far
     * past 1000 ms.
     */
    private long lastBroadcastTime = 0;

    /**
     * Built with this service when the object is created, and passed to every DownloadTask.
     */
    Handler mHandler = new DownloadHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        log("onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("onStartCommand start");
        if (intent == null) {
            log("onStartCommand intent = null");
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            log("onStartCommand bundle = null");
            return super.onStartCommand(intent, flags, startId);
        }
        String bookid = bundle.getString("bookid");
        // Missing string extras become "" ("confirm" for confirmMode), so the info objects built
        // below never carry null for them.
        String packOrder = bundle.getString("packorder") == null ? "" : bundle.getString("packorder");
        BookInfo mbBookInfo = (BookInfo) bundle.getSerializable("bookinfo");
        String mReadChapterId = bundle.getString("chapterid") == null ? "" : bundle.getString("chapterid");
        boolean mBookFetchInfo = bundle.getBoolean("getbookinfo", false);
        String cId = bundle.getString("cId") == null ? "" : bundle.getString("cId");
        boolean bookmark = bundle.getBoolean("bookmark");
        String confirmMode = bundle.getString("confirmMode") == null ? "confirm" : bundle.getString("confirmMode");
        String position = bundle.getString("position") == null ? "" : bundle.getString("position");
        boolean isAllChapterDownload = bundle.getBoolean("mIsAllChapterDownload", false);
        int workDir = bundle.getInt("work_dir", 0);
        boolean saveDirByMemberState = bundle.getBoolean("saveDirByMemberState", true);
        boolean isDownloadCurChapter = bundle.getBoolean("isDownloadCurChapter", true);
        String ref = bundle.getString("ref") == null ? "" : bundle.getString("ref");
        // Overwritten on every request, so it reflects only the book of this request.
        isPdf = bundle.getBoolean("isPdf", false);
        // The PDF marks persist per book. Key bookid holds the flag, and key bookid + "status"
        // holds the PDF status sent with the request.
        SharedPreferences mSP = this.getSharedPreferences("PDFBookID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        if (this.isPdf) {//每次都判断bookid是否是pdf，保存起来，含有标识isPdf
            editor.putBoolean(bookid, true);
            editor.putString(bookid + "status", bundle.getString("pdfStatus"));
            // commit writes synchronously, so the mark is stored before the download flow starts.
            editor.commit();
        } else {
            // A request without isPdf still counts as PDF if an earlier request marked this book.
            // It is then forced to a whole-book download, and the stored status (default
            // "download") is put back into the bundle, where the PDF branch reads it.
            isPdf = mSP.getBoolean(bookid, false);
            if (isPdf) {
                isAllChapterDownload = true;
                bundle.putString("pdfStatus", mSP.getString(bookid + "status", "download"));
            }
        }
        if (!isAllChapterDownload) {
            log("onStartCommand isAllChapterDownload = false bookId = " + bookid);
            this.bookId = bookid;
        }
        // A new request lifts an earlier cancel for this book. Without this, downloadChapter and
        // downloadPackage below would return at once.
        cancelledBookIds.remove(bookid);
        // The chapter path needs a non-empty cId or a bookmark request, and never runs for
        // whole-book requests. So a book found as PDF in the preferences, being forced whole-book
        // above, goes to the PDF branch.
        if (((cId != null && !cId.equals(""))
                || bookmark) && !isAllChapterDownload) {
            log("onStartCommand ChapterDownloadInfo");
            ChapterDownloadInfo info = new ChapterDownloadInfo();
            info.bookId = bookid;
            info.chapterId = cId;
            info.isChapterDownload = true;
            info.workDir = workDir;
            info.bookInfo = mbBookInfo;
            info.bookmark = bookmark;
            info.saveDirByMemberState = saveDirByMemberState;
            // Every flow starts as a first package, which picks the first-package status codes in
            // the broadcasts that follow.
            info.isFirstPackage = true;
            info.ref = ref;
            downloadChapter(info);
        } else if (isPdf) {
            PackageDownloadInfo info = new PackageDownloadInfo();
            info.bookId = bookid;
            info.bookInfo = mbBookInfo;
            info.confirmMode = confirmMode;
            info.isAllChapterDownload = isAllChapterDownload;
            info.fetchBookInfo = mBookFetchInfo;
            info.packOrder = packOrder;
            info.position = position;
            info.workDir = workDir;
            info.netTag = 201;
            info.readChapterId = mReadChapterId;
            info.saveDirByMemberState = saveDirByMemberState;
            info.isDownloadCurChapter = isDownloadCurChapter;
            info.isFirstPackage = true;
            info.ref = ref;
            info.pdfStatus = bundle.getString("pdfStatus");
            downloadPackage(info);
        } else {
            log("onStartCommand PackageDownloadInfo");
            PackageDownloadInfo info = new PackageDownloadInfo();
            info.bookId = bookid;
            info.bookInfo = mbBookInfo;
            info.confirmMode = confirmMode;
            info.isAllChapterDownload = isAllChapterDownload;
            info.fetchBookInfo = mBookFetchInfo;
            info.packOrder = packOrder;
            info.position = position;
            info.workDir = workDir;
            info.netTag = 0;
            info.readChapterId = mReadChapterId;
            info.saveDirByMemberState = saveDirByMemberState;
            info.isDownloadCurChapter = isDownloadCurChapter;
            info.isFirstPackage = true;
            info.ref = ref;
            downloadPackage(info);
            log("onStartCommand else bookId = " + bookid + " " + "readChapterId = " + mReadChapterId);
        }
        log("onStartCommand end");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        log("onCreate start");
        registerDownloadReceiver();
        super.onCreate();
        log("onCreate end");
    }

    @Override
    public void onDestroy() {
        log("onDestroy start");
        // Pairs with registerDownloadReceiver in onCreate; unregisterReceiver throws for a
        // receiver that is not registered.
        unregisterDownloadReceiver();
        BookDownLoadUtil.clearAll();
        super.onDestroy();
        log("onDestroy end");
    }


    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Copies a package result into a BookDownloadPayInfo and hands it to PayManager. A
     * non-whole-book result is dropped unless bookId, the book of the latest chapter or package
     * request, is set and matches it, so a result for an earlier book starts no payment once
     * another book was requested. Whole-book results pass whatever bookId holds.
     */
    void payBook(PackageDownloadInfo pInfo) {
        log("payBook start");
        if (pInfo == null) {
            log("payBook info==null");
            return;
        }
        if ((!pInfo.isAllChapterDownload)
                && (TextUtils.isEmpty(bookId) || !bookId.equals(pInfo.bookId))) {
            log("payBook mBookId != info.bookId");
            return;
        }
        BookDownloadPayInfo payInfo = new BookDownloadPayInfo();
        payInfo.bookId = pInfo.bookId;
        payInfo.payInfo = pInfo.payInfo;
        payInfo.position = pInfo.position;
        payInfo.payExtra1 = pInfo.payExtra1;
        payInfo.payExtra2 = pInfo.payExtra2;
        payInfo.payExtra3 = pInfo.payExtra3;
        payInfo.bookInfo = pInfo.bookInfo;
        payInfo.workDir = pInfo.workDir;
        payInfo.urls = pInfo.urls;
        payInfo.confirmMode = pInfo.confirmMode;
        payInfo.saveDirByMemberState = pInfo.saveDirByMemberState;
        // The chapter the reader asked for travels on as the pay chapterId.
        payInfo.chapterId = pInfo.readChapterId;
        payInfo.payMode = pInfo.payMode;
        payInfo.isAllChapterDownload = pInfo.isAllChapterDownload;
        PayManager.getInstance().pay(this, payInfo);
        log("payBook end");
    }

    /**
     * Whether a start request marked the book as a PDF (the "PDFBookID" preferences). A pay result
     * may belong to another book than the latest request, so it is looked up by its own id.
     */
    final boolean isPdfBook(String id) {
        return getSharedPreferences("PDFBookID", Context.MODE_PRIVATE).getBoolean(id, false);
    }

    final void log(String msg) {
        // Every message is written with the [COMMON] and [DEBUG] tags and this class's name in
        // front.
        BeldeRixApp.logService.write("[COMMON]", "[DEBUG]", "BookDownloadService " + msg, false);
    }

    final void showMsg(String msg) {
        // Posting a ToastRunnable carrying the message to the main looper lets callers on any
        // thread use this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastRunnable(this, msg));
    }

    /**
     * Handles a payment result. Status 0 and 2 broadcast a pay status (1 and 0 respectively) and
     * then download status 11, and any status other than 0, 1 or 2 broadcasts only download status
     * 11. Status 1 branches on dataType: 101 saves with no download step, 102 downloads URLs, 103
     * requests the package again, and 104 broadcasts and opens dlwholebookActivity. Any other
     * dataType does nothing. The cancel check applies to 101–103 only.
     */
    void onPayFinished(PayResult result) {
        log("onPayFinished start");
        log("TYPE_DLWHOLEBOOK 离线全本 result.dataType:" + result.dataType);
        SaveInfo info = new SaveInfo();
        log("onPayFinished  result.status = " + result.status);
        switch (result.status) {
            case 0: {
                Intent payIntent = new Intent();
                payIntent.setPackage(this.getPackageName());
                payIntent.putExtra("bookId", result.bookId);
                payIntent.setAction("action.cn.iyd.pay");
                payIntent.putExtra("status", 1);
                sendBroadcast(payIntent);
                Intent downloadIntent = new Intent();
                downloadIntent.setPackage(this.getPackageName());
                downloadIntent.putExtra("bookId", result.bookId);
                downloadIntent.putExtra("status", 11);
                downloadIntent.setAction("action.cn.iyd.book.download");
                sendBroadcast(downloadIntent);
            }
            break;
            case 2: {
                Intent payIntent = new Intent();
                payIntent.setPackage(this.getPackageName());
                payIntent.putExtra("bookId", result.bookId);
                payIntent.setAction("action.cn.iyd.pay");
                payIntent.putExtra("status", 0);
                sendBroadcast(payIntent);
                Intent downloadIntent = new Intent();
                downloadIntent.setPackage(this.getPackageName());
                downloadIntent.putExtra("bookId", result.bookId);
                downloadIntent.putExtra("status", 11);
                downloadIntent.setAction("action.cn.iyd.book.download");
                sendBroadcast(downloadIntent);
            }
            break;
            case 1: {
                log("onPayFinished STATUS_PAY_SUCCESS result.dataType = " + result.dataType);
                // dataType 101 goes straight to saveBook. currentWorkDir is chosen here because
                // saveBook stores to info.workDir.
                if (result.dataType == 101) {
                    if (cancelledBookIds.contains(result.bookId)) {
                        log("onPayFinished mCancleBookList  contains");
                        return;
                    }
                    // A recharge-type payment marks the book as recharged through LoginManager;
                    // the 102 and 103 branches repeat this step.
                    if ("recharge".equals(result.type)) {
                        LoginManager.markRecharged(result.bookId, true);
                    }
                    info.bookId = result.bookId;
                    info.bookInfo = result.bookInfo;
                    info.startChapter = result.startChapter;
                    if (result.saveDirByMemberState) {
                        MemberInfo minfo = MemberInfo.getMemberInfo(UserManager.getUSER());
                        if (minfo.isMember) {
                            log("onPayFinished member");
                            currentWorkDir = 1;
                        } else {
                            log("onPayFinished normal");
                            currentWorkDir = 0;
                        }
                    } else {
                        log("onPayFinished result.saveDirByMemberState else");
                        currentWorkDir = result.workDir;
                    }
                    info.workDir = currentWorkDir;
                    saveBook(info);
                } else if (result.dataType == 102) {
                    if (cancelledBookIds.contains(result.bookId)) {
                        log("onPayFinished mCancleBookList  contains");
                        return;
                    }
                    if ("recharge".equals(result.type)) {
                        LoginManager.markRecharged(result.bookId, true);
                    }
                    log("onPayFinished  BookPayer.TYPE_URL isAllChapterDownload = " + result.isAllChapterDownload);
                    // Whole-book: a single task outside the queue downloads urls[0], and the rest
                    // of the array is ignored on this path.
                    if (result.isAllChapterDownload) {
                        log("onPayFinished isAllChapterDownload");
                        DownloadInfo info2 = new DownloadInfo();
                        info2.bookId = result.bookId;
                        info2.bookInfo = result.bookInfo;
                        info2.isAllChapterDownload = result.isAllChapterDownload;
                        info2.position = result.position;
                        info2.workDir = result.workDir;
                        info2.url = result.urls[0];
                        // The PDF status comes from the stored mark for result.bookId, not from
                        // the isPdf field, which may belong to a later request.
                        if (isPdfBook(result.bookId))
                            info2.pdfStatus = "download";
                        downloadAllChapter(info2);
                    } else {
                        // Non-whole-book: the shared queue is rebuilt from the result's URLs,
                        // replacing any queue still running, and the first URL starts as a first
                        // package. clearUrlQueue labels the queue with the bookId field rather
                        // than result.bookId.
                        log("onPayFinished else");
                        bookInfo = result.bookInfo;
                        defaultWorkDir = result.workDir;
                        if (result.saveDirByMemberState) {
                            MemberInfo minfo = MemberInfo.getMemberInfo(UserManager.getUSER());
                            if (minfo.isMember) {
                                log("onPayFinished member");
                                currentWorkDir = 1;
                            } else {
                                log("onPayFinished normal");
                                currentWorkDir = 0;
                            }
                        } else {
                            log("onPayFinished result.saveDirByMemberState else");
                            currentWorkDir = defaultWorkDir;
                        }
                        clearUrlQueue(result.urls);
                        downloadBookInQueue(true, null);
                    }
                } else if (result.dataType == 103) {
                    if (cancelledBookIds.contains(result.bookId)) {
                        log("onPayFinished mCancleBookList  contains");
                        return;
                    }
                    if ("recharge".equals(result.type)) {
                        LoginManager.markRecharged(result.bookId, true);
                    }
                    PackageDownloadInfo pInfo = new PackageDownloadInfo();
                    pInfo.bookId = result.bookId;
                    pInfo.bookInfo = result.bookInfo;
                    pInfo.confirmMode = result.confirmMode;
                    pInfo.isAllChapterDownload = result.isAllChapterDownload;
                    pInfo.fetchBookInfo = result.fetchBookInfo;
                    pInfo.packOrder = result.packOrder;
                    pInfo.position = result.position;
                    pInfo.workDir = result.workDir;
                    log("onPayFinished: TYPE_RENEW  isAllChapterDownload = " + pInfo.isAllChapterDownload);
                    // netTag is 158 for whole-book and 193 otherwise. A book marked as PDF is
                    // always sent with 193 and pdfStatus "download".
                    if (pInfo.isAllChapterDownload) {
                        pInfo.netTag = 158;
                    } else {
                        pInfo.netTag = 193;
                    }
                    if (isPdfBook(result.bookId)) {
                        pInfo.netTag = 193;
                    }
                    log("onPayFinished: TYPE_RENEW  pInfo.netTag = " + pInfo.netTag);
                    pInfo.payFlag = result.payFlag;
                    pInfo.saveDirByMemberState = result.saveDirByMemberState;
                    pInfo.payInfo = result.payInfo;
                    pInfo.readChapterId = result.chapterId;
                    // Restarting the package flow counts as a first package again, so its
                    // broadcasts use the first-package codes.
                    pInfo.isFirstPackage = true;
                    if (isPdfBook(result.bookId)) {
                        pInfo.pdfStatus = "download";
                    }
                    downloadPackage(pInfo);
                } else if (result.dataType == 104) {
                    log("TYPE_DLWHOLEBOOK 离线全本 result.bookId:" + result.bookId);
                    // Sends the same pay status 1 and download status 11 as status 0 does, then
                    // opens the activity with the book id.
                    Intent payIntent = new Intent();
                    payIntent.setPackage(this.getPackageName());
                    payIntent.putExtra("bookId", result.bookId);
                    payIntent.setAction("action.cn.iyd.pay");
                    payIntent.putExtra("status", 1);
                    sendBroadcast(payIntent);
                    Intent downloadIntent = new Intent();
                    downloadIntent.setPackage(this.getPackageName());
                    downloadIntent.putExtra("bookId", result.bookId);
                    downloadIntent.putExtra("status", 11);
                    downloadIntent.setAction("action.cn.iyd.book.download");
                    sendBroadcast(downloadIntent);
                    Intent intent = new Intent();
                    intent.putExtra("bookId", result.bookId);
                    intent.setClass(BookDownloadService.this, dlwholebookActivity.class);
                    // A service has no activity task of its own, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            break;
            default: {
                // Any other status reports only download status 11 for the book.
                Intent payIntent = new Intent();
                Intent downloadIntent = new Intent();
                downloadIntent.setPackage(this.getPackageName());
                downloadIntent.putExtra("bookId", result.bookId);
                downloadIntent.putExtra("status", 11);
                downloadIntent.setAction("action.cn.iyd.book.download");
                sendBroadcast(downloadIntent);
                break;
            }
        }
        log("onPayFinished end");
    }

    /**
     * Registered for the pay and book-download actions, so it also receives the broadcasts this
     * service sends itself.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    /**
     * Replaces the queue. It copies bookId into queueBookId and adds the urls in order, so {a, b}
     * is fetched a first, then b. Null urls leave an empty queue, and the next downloadBookInQueue
     * then ends at once with status 10.
     */
    private void clearUrlQueue(String[] urls) {
        log("clearAddQueue start");
        queueBookId = bookId;
        //clear the queue
        urlQueue.clear();
        if (urls != null) {
            for (String url : urls) {
                urlQueue.add(url);
            }
            log("clearAddQueue  end");
        } else {
            log("clearAddQueue urls = null");
        }
    }


    private void registerDownloadReceiver() {
        log("registerMainBroadcastReceiver start");
        // The filter covers both actions this service broadcasts on.
        IntentFilter interActionFilter = new IntentFilter();
        interActionFilter.addAction("action.cn.iyd.pay");
        interActionFilter.addAction("action.cn.iyd.book.download");
        registerReceiver(downloadReceiver, interActionFilter);
        log("registerMainBroadcastReceiver end");
    }

    private void unregisterDownloadReceiver() {
        log("unRegisterPayBoradcastReceiver");
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Starts downloads for a package whose URLs are ready. A whole-book request downloads urls[0]
     * as a single task with a directory chosen here. Any other request goes through the shared
     * queue. Both mark the book as downloading first, and status 4 with the book info is broadcast
     * after either start.
     */
    void downloadBook(final PackageDownloadInfo info) {
        log("downloadBook  PackageDownloadInfo start");
        if (cancelledBookIds.contains(info.bookId)) {
            log("downloadBook  mCancleBookList contains");
            return;
        }
        if (info.isAllChapterDownload) {
            log("downloadBook  isAllChapterDownload");
            DownloadInfo mDownloadInfo = new DownloadInfo();
            mDownloadInfo.bookId = info.bookId;
            mDownloadInfo.bookInfo = info.bookInfo;
            mDownloadInfo.isAllChapterDownload = info.isAllChapterDownload;
            mDownloadInfo.position = info.position;
            mDownloadInfo.url = info.urls[0];
            mDownloadInfo.isFirstPackage = info.isFirstPackage;
            mDownloadInfo.pdfStatus = info.pdfStatus;

            // Membership picks directory 1 for a member and 0 otherwise; the request's workDir is
            // used only when saveDirByMemberState is false. onPayFinished and
            // onChapterDownloadFinished apply the same rule.
            if (info.saveDirByMemberState) {
                log("downloadBook  saveDirByMemberState");
                MemberInfo minfo = MemberInfo.getMemberInfo(UserManager.getUSER());
                if (minfo.isMember) {
                    log("downloadBook  member");
                    mDownloadInfo.workDir = 1;
                } else {
                    log("downloadBook  normal");
                    mDownloadInfo.workDir = 0;
                }
            } else {
                log("downloadBook  else saveDirByMemberState");
                mDownloadInfo.workDir = info.workDir;
            }
            BookDownLoadUtil.setDownloadState(info.bookId, true);
            downloadAllChapter(mDownloadInfo);
        } else {
            log("downloadBook  isAllChapterDownload else");
            BookDownLoadUtil.setDownloadState(info.bookId, true);
            // The queue fields must be set before clearUrlQueue and downloadBookInQueue, because
            // each DownloadInfo is built from them.
            bookInfo = info.bookInfo;
            defaultWorkDir = info.workDir;
            if (info.saveDirByMemberState) {
                log("downloadBook  saveDirByMemberState");
                MemberInfo minfo = MemberInfo.getMemberInfo(UserManager.getUSER());
                if (minfo.isMember) {
                    log("downloadBook  member");
                    currentWorkDir = 1;
                } else {
                    log("downloadBook  normal");
                    currentWorkDir = 0;
                }
            } else {
                log("downloadBook  else saveDirByMemberState");
                currentWorkDir = defaultWorkDir;
            }
            clearUrlQueue(info.urls);
            // Passing info.isFirstPackage means only the opening download of a request gets the
            // first-package status codes.
            downloadBookInQueue(info.isFirstPackage, null);
        }
        Intent addIntent = new Intent();
        addIntent.setPackage(getPackageName());
        addIntent.putExtra("bookId", info.bookId);
        addIntent.putExtra("status", 4);
        addIntent.putExtra("bookInfo", info.bookInfo);
        addIntent.setAction("action.cn.iyd.book.download");
        sendBroadcast(addIntent);
        log("downloadBook  end");
    }


    /**
     * Takes the next queued URL and downloads it for queueBookId with bookInfo and currentWorkDir, so
     * callers must set those fields first. Only one URL is in flight at a time, and onSaveFinished
     * calls back here for the next. An empty queue, or an entry without "http", ends the chain:
     * the download state is cleared and status 10 is broadcast. Entries after a non-http one stay
     * in the queue.
     */
    private void downloadBookInQueue(final boolean isFirstPackge, final String chapterid) {
        log("downloadBookInQueue  start");
        String url = null;
        try {
            // poll returns null on an empty queue rather than throwing. The catch covers an entry
            // that fails the String cast.
            url = (String) urlQueue.poll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("downloadBookInQueue  url = " + url);
        // contains("http") also accepts https URLs. Anything else counts as the end of the queue.
        if (url == null || !url.contains("http")) {
            log("downloadBookInQueue  url = null");
            // The finish is reported for queueBookId, the book the queue was filled for, even if
            // bookId has changed since.
            BookDownLoadUtil.setDownloadState(queueBookId, false);
            Intent downloadMsgIntent = new Intent();
            downloadMsgIntent.setPackage(getPackageName());
            downloadMsgIntent.putExtra("bookId", queueBookId);
            downloadMsgIntent.putExtra("status", 10);
            downloadMsgIntent.setAction("action.cn.iyd.book.download");
            sendBroadcast(downloadMsgIntent);
            return;
        }
        DownloadInfo info = new DownloadInfo();
        info.bookId = queueBookId;
        info.bookInfo = bookInfo;
        info.url = url;
        info.workDir = currentWorkDir;
        info.isFirstPackage = isFirstPackge;
        info.chapterId = chapterid;
        // Each URL gets its own DownloadTask, which reports through a QueueDownloadCallback
        // holding this service.
        DownloadTask task = new DownloadTask();
        task.start(this, mHandler, info, new QueueDownloadCallback(this));
        log("downloadBookInQueue  onDownloadFinished end");
    }


    /**
     * Turns a DownloadInfo state into broadcasts. States 0 (start), 5 (retry), 1 and 4 (both
     * carrying progress, throttled) only report. State 3 (fail) also clears the download state and
     * ends the whole-book mark. State 2 (success) records success, sends status 15 and hands the
     * file to SaveManager. Most branches use one code for a first package or a whole-book download
     * and another for later packages: 4/9 on start, 2/7 on progress, 1/5 on failure.
     */
    void onDownloadFinished(DownloadInfo info) {
        if (info.status == 0) {
            log("onDownloadFinished STATE_DOWNLOAD_START");
            Intent startIntent = new Intent();
            startIntent.setPackage(this.getPackageName());
            startIntent.setAction("action.cn.iyd.book.download");
            startIntent.putExtra("bookId", info.bookId);
            startIntent.putExtra("downloadId", info.downloadId);
            startIntent.putExtra("bookInfo", info.bookInfo);
            if (info.isFirstPackage || info.isAllChapterDownload) {
                log("onDownloadFinished mIsFirstPackge || info.isAllChapterDownload");
                startIntent.putExtra("status", 4);
            } else {
                startIntent.putExtra("status", 9);
            }
            sendBroadcast(startIntent);
        } else if (info.status == 5) {
            log("onDownloadFinished STATE_DOWNLOAD_RETRY");
            Intent updateIntent = new Intent();
            updateIntent.setPackage(this.getPackageName());
            updateIntent.setAction("action.cn.iyd.book.download");
            updateIntent.putExtra("bookId", info.bookId);
            updateIntent.putExtra("downloadId", info.downloadId);
            updateIntent.putExtra("status", 14);
            sendBroadcast(updateIntent);
        } else if (info.status == 1) {
            // Throttled on the shared clock. After a send at t=0, updates at t=400 and t=1100 ms
            // give one broadcast, the one at 1100, which resets the clock.
            if (System.currentTimeMillis() - lastBroadcastTime >= progressIntervalMs) {
                lastBroadcastTime = System.currentTimeMillis();
                Intent updateIntent = new Intent();
                updateIntent.setPackage(this.getPackageName());
                updateIntent.setAction("action.cn.iyd.book.download");
                updateIntent.putExtra("bookId", info.bookId);
                updateIntent.putExtra("totalSize", info.totalSize);
                updateIntent.putExtra("bitPerSec", info.bitPerSec);
                updateIntent.putExtra("progress", info.progress);
                updateIntent.putExtra("downloadState", info.status);
                updateIntent.putExtra("complete", info.complete);
                updateIntent.putExtra("msg", info.msg);
                if (info.isFirstPackage || info.isAllChapterDownload) {
                    updateIntent.putExtra("status", 2);
                } else {
                    updateIntent.putExtra("status", 7);
                }
                sendBroadcast(updateIntent);
            }
        } else if (info.status == 4) {
            log("onDownloadFinished STATE_DOWNLOAD_PENDING");
            // Pending updates use the same clock as progress, so a pending update can hold back
            // the next progress update and the reverse.
            if (System.currentTimeMillis() - lastBroadcastTime >= progressIntervalMs) {
                lastBroadcastTime = System.currentTimeMillis();
                Intent pendingIntent = new Intent();
                pendingIntent.setPackage(this.getPackageName());
                pendingIntent.setAction("action.cn.iyd.book.download");
                pendingIntent.putExtra("bookId", info.bookId);
                pendingIntent.putExtra("totalSize", info.totalSize);
                pendingIntent.putExtra("bitPerSec", info.bitPerSec);
                pendingIntent.putExtra("progress", info.progress);
                pendingIntent.putExtra("downloadState", info.status);
                pendingIntent.putExtra("complete", info.complete);
                pendingIntent.putExtra("msg", info.msg);
                if (info.isFirstPackage || info.isAllChapterDownload) {
                    log("onDownloadFinished mIsFirstPackge || info.isAllChapterDownload");
                    pendingIntent.putExtra("status", 2);
                } else {
                    pendingIntent.putExtra("status", 7);
                }
                sendBroadcast(pendingIntent);
            }
        } else if (info.status == 3) {
            log("onDownloadFinished STATE_DOWNLOAD_FAIL");
            Intent failIntent = new Intent();
            failIntent.setPackage(this.getPackageName());
            failIntent.setAction("action.cn.iyd.book.download");
            failIntent.putExtra("bookId", info.bookId);
            failIntent.putExtra("msg", info.msg);
            // The downloading state is cleared before the broadcast, and markAllChapterDownloadEnd
            // is called for every failure, queued ones included.
            BookDownLoadUtil.setDownloadState(info.bookId, false);
            if (info.isFirstPackage || info.isAllChapterDownload) {
                log("onDownloadFinished mIsFirstPackge || info.isAllChapterDownload");
                failIntent.putExtra("status", 1);
            } else {
                failIntent.putExtra("status", 5);
            }
            BookDownLoadUtil.markAllChapterDownloadEnd(info.bookId);
            sendBroadcast(failIntent);
        } else if (info.status == 2) {
            log("onDownloadFinished STATE_DOWNLOAD_SUCCESS");
            SaveInfo saveInfo = new SaveInfo();
            saveInfo.bookId = info.bookId;
            saveInfo.bookInfo = info.bookInfo;
            // The save keeps the download's flags, so onSaveFinished can tell a whole-book
            // download, a first package and a later package apart.
            saveInfo.startChapter = info.startChapter;
            saveInfo.workDir = info.workDir;
            saveInfo.isAllChapterDownload = info.isAllChapterDownload;
            saveInfo.isFirstPackage = info.isFirstPackage;
            saveInfo.chapterId = info.chapterId;
            saveInfo.pdfStatus = info.pdfStatus;

            // Success is recorded and status 15 is sent before the save starts.
            // SaveSuccessCallback holds this service for the save's outcome.
            BookDownLoadUtil.setDownloadSuccess(saveInfo.bookId, true);
            Intent succIntent = new Intent();
            succIntent.setPackage(this.getPackageName());
            succIntent.setAction("action.cn.iyd.book.download");
            succIntent.putExtra("bookId", info.bookId);
            succIntent.putExtra("msg", info.msg);
            succIntent.putExtra("status", 15);
            sendBroadcast(succIntent);
            SaveManager.getInstance().save(this, saveInfo, new SaveSuccessCallback(this));
        }
        log("onDownloadFinished end ");
    }


    /**
     * Reports a finished save and drives the queue. Whole-book: chapter-update broadcast,
     * whole-book mark ended, status 0, and the downloading state cleared. First package:
     * chapter-update broadcast and status 0 with the chapter id. Otherwise: status 6. Each
     * non-whole-book save polls the next URL, so the chain runs until downloadBookInQueue finds
     * the queue empty and sends status 10.
     */
    void onSaveFinished(SaveInfo saveInfo) {
        log(" onSaveFinished start");
        Intent saveIntent = new Intent();
        saveIntent.setPackage(this.getPackageName());
        saveIntent.setAction("action.cn.iyd.book.download");
        saveIntent.putExtra("bookId", saveInfo.bookId);
        if (saveInfo.isAllChapterDownload) {
            log(" onSaveFinished isAllChapterDownload  bookId = " + saveInfo.bookId);
            sendUpdateChapterBroadcast(saveInfo.bookId, saveInfo.workDir);
            BookDownLoadUtil.markAllChapterDownloadEnd(saveInfo.bookId);
            saveIntent.putExtra("status", 0);
        } else if (saveInfo.isFirstPackage) {
            log("onSaveFinished mIsFirstPackge bookId = " + saveInfo.bookId);
            sendUpdateChapterBroadcast(saveInfo.bookId, saveInfo.workDir);
            // Clearing the flag before downloadBookInQueue below reads it makes every following
            // URL use the later-package codes, such as 9, 7 and 6.
            saveInfo.isFirstPackage = false;
            saveIntent.putExtra("status", 0);
            saveIntent.putExtra("chapterId", saveInfo.chapterId);
        } else {
            log("onSaveFinished else   bookId = " + saveInfo.bookId);
            saveIntent.putExtra("status", 6);
        }
        saveIntent.putExtra("workDir", saveInfo.workDir);
        sendBroadcast(saveIntent);
        if (!saveInfo.isAllChapterDownload) {
            log("onSaveFinished !saveInfo.isAllChapterDownload");
            downloadBookInQueue(saveInfo.isFirstPackage, null);
        } else {
            BookDownLoadUtil.setDownloadState(saveInfo.bookId, false);
        }
        log(" onSaveFinished end");
    }

    /**
     * Marks the whole-book download as started before the task runs. The mark is ended in the fail
     * branch of onDownloadFinished, in onSaveFinished and in onSaveFail.
     */
    private void downloadAllChapter(DownloadInfo info) {
        log("downloadAllChapter start");
        BookDownLoadUtil.markAllChapterDownloadStart(info.bookId);
        // Whole-book downloads bypass the queue and report through AllChapterDownloadCallback
        // rather than QueueDownloadCallback.
        DownloadTask task = new DownloadTask();
        task.start(this, mHandler, info, new AllChapterDownloadCallback(this));
        log("downloadAllChapter end");
    }

    /**
     * Hands the request to the shared ChapterDownloader; a cancelled book is dropped before
     * anything starts.
     */
    private void downloadChapter(ChapterDownloadInfo info) {
        log("downloadChapter start");
        if (cancelledBookIds.contains(info.bookId)) {
            log("downloadChapter mCancleBookList contains");
            return;
        }
        ChapterDownloader downloader = ChapterDownloader.getInstance();
        downloader.download(this, info, new ChapterDownloadCallback(this));
        log("downloadChapter end");
    }

    /**
     * Hands the request to the shared PackageDownloader; a cancelled book is dropped before
     * anything starts.
     */
    private void downloadPackage(PackageDownloadInfo info) {
        log("downloadPackage start");
        if (cancelledBookIds.contains(info.bookId)) {
            log("downloadPackage  mCancleBookList contains");
            return;
        }
        PackageDownloader mPackageDownloader = PackageDownloader.getInstance();
        mPackageDownloader.download(this, info, new PackageDownloadCallback(this));
        log("downloadPackage end");
    }

    /**
     * Used only by pay data type 101. Unlike the save after a download, it reports through
     * SaveCallback.
     */
    private void saveBook(SaveInfo info) {
        log("saveBook start");
        SaveManager mSaveManager = SaveManager.getInstance();
        mSaveManager.save(this, info, new SaveCallback(this));
        log("saveBook end");
    }

    /**
     * Broadcasts a package failure, status 1 for a first package or whole-book request and 5
     * otherwise. Unlike the fail branch of onDownloadFinished, it leaves the download state and
     * the whole-book mark untouched.
     */
    void onPackageDownloadFail(PackageDownloadInfo info) {
        log("onPackageDownloadFail start");
        Intent addIntent = new Intent();
        addIntent.setPackage(this.getPackageName());
        addIntent.setAction("action.cn.iyd.book.download");
        addIntent.putExtra("bookId", info.bookId);
        if (info.isFirstPackage || info.isAllChapterDownload) {
            log("onPackageDownloadFail mIsFirstPackge = true");
            addIntent.putExtra("status", 1);
        } else {
            addIntent.putExtra("status", 5);
        }
        sendBroadcast(addIntent);
        log("onPackageDownloadFail end");
    }

    /**
     * Clears the downloading state, ends the whole-book mark for whole-book saves, and broadcasts
     * status 1 or 5 with the save's message. It does not poll the queue, so any remaining URLs
     * stay queued until clearUrlQueue replaces them.
     */
    void onSaveFail(SaveInfo info) {
        log(" onSaveFail start");
        BookDownLoadUtil.setDownloadState(info.bookId, false);
        if (info.isAllChapterDownload) {
            BookDownLoadUtil.markAllChapterDownloadEnd(info.bookId);
        }
        Intent saveIntent = new Intent();
        saveIntent.setPackage(this.getPackageName());
        saveIntent.setAction("action.cn.iyd.book.download");
        saveIntent.putExtra("bookId", info.bookId);
        saveIntent.putExtra("msg", info.msg);
        if (info.isFirstPackage || info.isAllChapterDownload) {
            log(" onSaveFail mIsFirstPackge ");
            saveIntent.putExtra("status", 1);
        } else {
            saveIntent.putExtra("status", 5);
        }
        sendBroadcast(saveIntent);
        log("onSaveFail end");
    }

    void onSaveProgress(SaveInfo info) {
        // Uses the same throttle clock as download progress; status 3 goes out for a first package
        // or whole-book save and 8 otherwise.
        if (System.currentTimeMillis() - lastBroadcastTime >= progressIntervalMs) {
            log("onSaveProgress broadcast ");
            lastBroadcastTime = System.currentTimeMillis();
            Intent saveIntent = new Intent();
            saveIntent.setPackage(this.getPackageName());
            saveIntent.setAction("action.cn.iyd.book.download");
            saveIntent.putExtra("bookId", info.bookId);
            saveIntent.putExtra("progress", info.progress);
            if (info.isFirstPackage || info.isAllChapterDownload) {
                saveIntent.putExtra("status", 3);
            } else {
                saveIntent.putExtra("status", 8);
            }
            sendBroadcast(saveIntent);
        }
    }

    /**
     * Broadcasts status 12 for the book and starts nothing else.
     */
    final void onNoChapter(PackageDownloadInfo info) {
        log("onNoChapter start");
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("action.cn.iyd.book.download");
        intent.putExtra("bookId", info.bookId);
        intent.putExtra("status", 12);
        sendBroadcast(intent);
        log("onNoChapter end");
    }

    /**
     * Turns a resolved chapter into a one-URL queue, downloaded as a first package that carries
     * the chapter id, then broadcasts status 4. setDownloadState uses the bookId field, which
     * clearUrlQueue also copies into queueBookId, not info.bookId.
     */
    void onChapterDownloadFinished(ChapterDownloadInfo info) {
        log("onChapterDownloadFinished start");
        if (cancelledBookIds.contains(info.bookId)) {
            log("onChapterDownloadFinished mCancleBookList contains");
            return;
        }
        BookDownLoadUtil.setDownloadState(bookId, true);
        bookInfo = info.bookInfo;
        defaultWorkDir = info.workDir;
        if (info.saveDirByMemberState) {
            MemberInfo minfo = MemberInfo.getMemberInfo(UserManager.getUSER());
            if (minfo.isMember) {
                log("onChapterDownloadFinished member");
                currentWorkDir = 1;
            } else {
                log("onChapterDownloadFinished normal");
                currentWorkDir = 0;
            }
        } else {
            log("onChapterDownloadFinished info.saveDirByMemberState false");
            currentWorkDir = defaultWorkDir;
        }
        // Replaces any running queue. Once this single URL is saved, onSaveFinished polls again,
        // finds the queue empty and status 10 follows.
        clearUrlQueue(new String[]{info.chapterUrl});
        downloadBookInQueue(true, info.chapterId);
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.putExtra("bookId", info.bookId);
        intent.putExtra("status", 4);
        intent.setAction("action.cn.iyd.book.download");
        sendBroadcast(intent);
        log("onChapterDownloadFinished end");
    }

    /**
     * Reports status 1 for a first chapter request and 5 otherwise, and leaves the download state
     * as it was.
     */
    void onChapterDownloadFail(ChapterDownloadInfo info) {
        log("onChapterDownloadFail start");
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("action.cn.iyd.book.download");
        if (info.isFirstPackage) {
            log("onChapterDownloadFail mIsFirstPackge true");
            intent.putExtra("status", 1);
        } else {
            intent.putExtra("status", 5);
        }
        intent.putExtra("bookId", info.bookId);
        sendBroadcast(intent);
        log("onChapterDownloadFail end");
    }


    /**
     * Broadcasts cn.velvinor.updateChapter.action with the book id and work directory, to this app's
     * package only.
     */
    private void sendUpdateChapterBroadcast(String bookId, int workDir) {
        Intent intent = new Intent();
        intent.putExtra("bookId", bookId);
        intent.putExtra("workDir", workDir);
        intent.setAction("cn.velvinor.updateChapter.action");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
    }
}
