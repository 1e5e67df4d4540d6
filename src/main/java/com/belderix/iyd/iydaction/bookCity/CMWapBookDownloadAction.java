/*
 * Downloads chapters of books from cm pages into the reader's book file, driven by event-bus
 * events. A CMBookDownloadEvent is checked against the saved login type and SIM state. It then
 * either reports no network, starts a CMBookDownloader, or posts cancel events. The downloader
 * first makes sure a Book record exists, taking it from the book table or fetching and parsing
 * book info. It then parses chapter text the event already carries, requests the whole book, or
 * fetches one chapter page through a web view screen or a background CMSyncDownloadEvent; a parsed
 * chapter is saved to the .iydt path, followed by completion, catalog and statistics events.
 */
package com.belderix.iyd.iydaction.bookCity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.velvinor.bookdownload.BookDownloadRequest;
import cn.velvinor.params.BookParams;

import com.velvinor.reader.BeldeRix.R;
import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.cm.CMWebviewActivity;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydcore.event.cm.CMSyncDownloadEvent;
import com.belderix.iydcore.event.download.DownloadNetEvent;
import com.belderix.iydcore.event.reader.CatalogEvent;
import com.belderix.iydcore.utils.FileUtils;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydreader.cm.CMWapToIydUtil;
import com.belderix.iydreader.cm.ChapterInfo;
import com.belderix.iydtools.BaseWebViewCallback;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.ToastUtils;
import com.belderix.iydtools.app.BaseAction;
import com.belderix.iydtools.app.CallbackEvent;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.app.NetEvent;
import com.belderix.iydtools.event.DownloadStateEvent;
import com.belderix.iydtools.event.StartActivityEvent;
import com.belderix.iydtools.net.NetCallback;
import com.belderix.iydtools.net.NetConfig;
import com.belderix.iydtools.net.NetHandler;
import com.belderix.iydtools.net.NetUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ui.IydReaderActivity;

public class CMWapBookDownloadAction extends BaseAction {

    public CMWapBookDownloadAction(Context context) {
        super(context);
    }

    /**
     * Only login types 0 and 2 are handled, so any other stored value makes the event a no-op.
     * With type 0 a SIM that is not ready ends with a toast, while type 2 goes on whatever the SIM
     * state is.
     */
    public void onEventBackgroundThread(CMBookDownloadEvent event) {
        int cmLoginType = PrefUtils.getInt(SPKey.CM_LOGIN_TYPE, 0);
        if (cmLoginType == 0 || 2 == cmLoginType) {
            CMLog.printLog("CMWapBookDownloadAction onEventBackgroundThread SimState=" + BaseWebViewCallback.getSimState(mIydApp));
            // 5 means the SIM card is ready
            if(5 != BaseWebViewCallback.getSimState(mIydApp) && cmLoginType == 0) {
                ToastUtils.show(mIydApp, mIydApp.getString(R.string.str_cm_insert_sim));
            } else {
                CMLog.printLog("CMWapBookDownloadAction onEventBackgroundThread CMBookDownloadEvent event=" + event);
                // isDownload is checked before isCancel, so an event that reports both is treated
                // as a download.
                if (event.isDownload()) {
                    String bookId = event.bookId;
                    String bookPath;
                    NetEvent netEvent;
                    // With no network no downloader is made. The caller's net event, if its class
                    // could be built, gets tag 2 and the no-network text, and a DownloadStateEvent
                    // for the book is posted either way.
                    if (!NetUtils.isNetworkAvailable(mIydApp)) {
                        CMLog.printLog("CMWapBookDownloadAction onEventBackgroundThread no net");
                        netEvent = getNetEvent(event);
                        if (netEvent != null) {
                            netEvent.tag = 2;
                            netEvent.error = mIydApp.getString(R.string.no_network);
                            mEventBus.post(netEvent);
                        }

                        mIydApp.getEventBus().post(new DownloadStateEvent(bookId));
                    } else {
                        String cmBookId = event.cmBookId;
                        String cmChapterId = event.cmChapterId;
                        // The book file is the directory from FileUtils.getBookDir plus the id and
                        // ".iydt"; for id 123 the name ends in "123.iydt".
                        bookPath = FileUtils.getBookDir(bookId) + bookId + ".iydt";
                        CMBookDownloader downloader = new CMBookDownloader(mIydApp, event.bookId, cmBookId
                            , event.chapterId,cmChapterId);
                        downloader.setSavePath(bookPath);
                        downloader.setCls(event.cls);
                        downloader.setAllBookDownload(event.isAllBookDownload);
                        downloader.setNextDownLoad(event.isNextDownLoad);
                        downloader.setInBackground(event.inBackground);
                        downloader.setBookPay(event.isBookPay);
                        // The handler must be set before startDownload, since book-info and
                        // chapter-parse failures report through it.
                        downloader.setHandler(getCMHandler(event));
                        downloader.setEvent(event);
                        // Tag 0 is posted after startDownload returns. When the book is already
                        // stored and the event carries chapter text, the chapter is saved by then;
                        // otherwise only a request, a screen or a sync event has been queued.
                        downloader.startDownload();
                        netEvent = getNetEvent(event);
                        if (netEvent != null) {
                            netEvent.tag = 0;
                            mEventBus.post(netEvent);
                        }
                    }
                } else if (event.isCancel()) {
                    // A cancel builds a DownloadNetEvent directly, whatever netEventClassName
                    // holds, and posts it with tag 2, the same tag the no-network path uses,
                    // followed by a DownloadStateEvent.
                    DownloadNetEvent netEvent = new DownloadNetEvent();
                    netEvent.activityClass = event.cls;
                    netEvent.id = event.bookId;
                    netEvent.tag = 2;
                    mEventBus.post(netEvent);
                    mEventBus.post(new DownloadStateEvent(event.bookId));
                }
            }
        }
    }

    /**
     * A background chapter download (no screen): the chapter page is fetched and its body sent back
     * with the download event, as CMWebviewActivity does for a foreground one.
     */
    public void onEventBackgroundThread(CMSyncDownloadEvent event) {
        // The event goes to SyncDownloadCallback along with the request, so the fetched page can
        // be tied back to the download it belongs to.
        mIydApp.getHttpClient().get(event.url, CMWapBookDownloadAction.class, event.url, null, false,
                new SyncDownloadCallback(this, event));
    }

    /**
     * A new CMDownloadHandler is made for each event, so its results stay bound to that event's
     * book and caller.
     */
    public NetHandler getCMHandler(CMBookDownloadEvent event) {
        return new CMDownloadHandler(this, event);
    }

    /**
     * Builds the caller's progress event by reflection from netEventClassName, filling in the
     * activity class and book id. Returns null when the name is empty, the class is not a
     * NetEvent, or loading or instantiating fails (for example with no public no-argument
     * constructor); callers check for null before posting.
     */
    final NetEvent getNetEvent(CMBookDownloadEvent event) {
        NetEvent netEvent = null;
        if (!TextUtils.isEmpty(event.netEventClassName)) {
            try {
                Class<?> clazz = Class.forName(event.netEventClassName);
                Object obj = clazz.newInstance();
                if (obj instanceof NetEvent) {
                    netEvent = (NetEvent) obj;
                    netEvent.activityClass = event.cls;
                    netEvent.id = event.bookId;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return netEvent;
    }

    /**
     * Reports one finished chapter to the statistics URL, tagged with this class name; the
     * response goes to StatisticsCallback.
     */
    private void statisticsdownloaddone(String book_id, String chapter_id,String counter_id,String price){
        String url = NetConfig.STATISTICS_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("counter_id", counter_id);
        params.put("book_id", book_id);// 书籍编号
        params.put("chapter_id", chapter_id);// 章节编号
        params.put("price",price);//价格
        Log.e("statlog", "statisticsdownloaddone map = " + params);

        mIydApp.getNetManager().request(url, CMWapBookDownloadAction.class, CMWapBookDownloadAction.class.getName(), params, new StatisticsCallback(this));
    }

    
    /**
     * Holds one download request: the reader ids and the cm ids, the flags copied from the event,
     * and the Book record once known. As an inner class it posts on the action's event bus and
     * calls statisticsdownloaddone.
     */
    public class CMBookDownloader {

        String bookId;
        String cmBookId;
        String cmChapterId;
        String chapterId;
        IydBaseApplication mIydApp;
        /**
         * Caller's activity class, used as the request tag when book info is fetched.
         */
        Class<? extends Activity> cls;

        boolean isAllBookDownload = false;
        private boolean isNextDownLoad = false;

        boolean inBackground = false;

        boolean isBookPay = false;

        /**
         * Set by loadBook or BookInfoCallback before dispatchDownload runs; saveChapter writes the
         * chapter against it.
         */
        Book mBook;

        String savePath;
        private CMWapToIydUtil mCMWapToIydUtil;
        private CMBookDownloadEvent mEvent;

        NetHandler handler;

        public CMBookDownloader(IydBaseApplication app, String bookId , String cmBookId, String chapterId,String cmChapterId) {
            this.mIydApp = app;
            this.cmBookId = cmBookId;
            this.bookId = bookId;
            this.cmChapterId = cmChapterId;
            this.chapterId = chapterId;
            mCMWapToIydUtil = new CMWapToIydUtil(mIydApp);
        }

        public void setHandler(NetHandler handler) {
            this.handler = handler;
        }

        public void setAllBookDownload(boolean isAllBookDownload) {
            this.isAllBookDownload = isAllBookDownload;
        }

        public void setNextDownLoad(boolean isNextDownLoad) {
            this.isNextDownLoad = isNextDownLoad;
        }

        public void setBookPay(boolean isBookPay) {
            this.isBookPay = isBookPay;
        }

        public void setInBackground(boolean inBackground) {
            this.inBackground = inBackground;
        }

        public void setCls(Class<? extends Activity> cls) {
            this.cls = cls;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public void setEvent(CMBookDownloadEvent event) {
            this.mEvent = event;
        }

        /**
         * 开始下载逻辑
         */
        private void startDownload() {
            // toString logs every field of the request, which shows what the event supplied.
            CMLog.printLog("startDownLoadCMBook " + toString());

            loadBook();

        }

        private void loadBook() {
            ((IydVenusApp) mIydApp).setDownloadListener(null);

            // A book already in the table skips the info request. Otherwise BookInfoCallback
            // builds the Book from the response and calls dispatchDownload, so both branches reach
            // dispatchDownload with mBook set.
            Book book = (Book) ((IydVenusApp) mIydApp).getDataManager().getData(DataType.BOOK).querySingleData(BookDao.Properties.BookId.eq(bookId));
            if (book != null) {
                mBook = book;
                dispatchDownload();
            } else {
                Map<String, String> map = BookParams.getBookInfoParams(bookId);
                String url = NetConfig.URL;
                mIydApp.getNetManager().request(url, cls, bookId, map, createBookCallback());
            }
        }

        private NetCallback createBookCallback() {
            return new BookInfoCallback(this);
        }

        /**
         * Chapter text already on the event wins over the flags, so no fetch is made for it; only
         * without it does isNextDownLoad choose between the whole book and one chapter.
         */
        final void dispatchDownload() {
            if (!TextUtils.isEmpty(mEvent.chapterData)) {
                parseChapterData(mEvent.chapterData);
            } else if (isNextDownLoad) {
                downloadWholeBook();
            } else {
                downloadSingleChapter();
            }
        }

        final void downloadSingleChapter() {
            String url = CMLog.getChapterUrl(cmBookId, cmChapterId, 1);
            CMLog.printLog("CMWapBookDownloadAction startDownLoadSingleChapter url = " + url );
            // Background work and callers that use DownloadNetEvent get the page through
            // CMSyncDownloadEvent with no screen; every other caller gets the web view screen.
            if (inBackground || DownloadNetEvent.class.getName().equals(mEvent.netEventClassName)) {
                // cmChapterId is written back and isNextDownLoad is cleared before serializing, so
                // an event rebuilt from this JSON names this chapter and cannot take the
                // whole-book branch of dispatchDownload.
                mEvent.cmChapterId = cmChapterId;
                mEvent.isNextDownLoad = false;
                CMSyncDownloadEvent syncEvent = new CMSyncDownloadEvent(CMLog.eventToJson(mEvent), url);
                mEventBus.post(syncEvent);
            } else {
                // The web view screen receives the chapter URL and the serialized event under the
                // keys "url" and "data", and is started through the caller's activity class.
                Intent intent = new Intent();
                intent.setClass(mIydApp, CMWebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                mEvent.cmChapterId = cmChapterId;
                mEvent.isNextDownLoad = false;
                bundle.putString("data", CMLog.eventToJson(mEvent));
                intent.putExtras(bundle);
                StartActivityEvent startActivityEvent = new StartActivityEvent(mEvent.cls, intent);
                mEventBus.post(startActivityEvent);
            }
        }

        /**
         * Turns fetched chapter page text into a ChapterInfo and saves it into the book file. A
         * null ChapterInfo and any exception both report the same down4 message with code 608
         * through the handler.
         */
        private void parseChapterData(String out) {
            try {
                ChapterInfo chapterInfo = mCMWapToIydUtil.getChapterInfo(cmBookId, cmChapterId, out);
                CMLog.printLog("CMWapBookDownloadAction startDownLoadSingleChapter onSuccess chapterInfo=" + chapterInfo);
                if (chapterInfo != null) {

                    // The chapter is written before completion is posted, so listeners of the
                    // completion see the saved file.
                    mCMWapToIydUtil.saveChapter(mBook, cmBookId, cmChapterId, chapterInfo, savePath);

                    notifyChapterDone();
                    if (!inBackground) {
                        CMLog.printLog("CMWapBookDownloadAction startDownLoadSingleChapter onSuccess !inBackground");
                        String parentPath = FileUtils.getParentDir(savePath);
                        // A download in view reloads the catalog: "list.catalog" is appended to
                        // the parent directory of savePath, the folder that holds the .iydt file.
                        mIydApp.getEventBus().post(new CatalogEvent(bookId, parentPath+"list.catalog"));
                    }	

                    // Each saved chapter is counted with a fixed counter id and a price of "0".
                    statisticsdownloaddone(bookId,chapterId,"com.belderix.reader.book.download","0");

                } else {
                    CMLog.printLog("CMWapBookDownloadAction startDownLoadSingleChapter onSuccess 22222");

                    handler.onError(mIydApp.getString(R.string.down4) + "(608)");
                }
            } catch (Exception e) {
                CMLog.printLog("CMWapBookDownloadAction startDownLoadSingleChapter onSuccess 3333");
                handler.onError(mIydApp.getString(R.string.down4) + "(608)");
            }
        }

        private void downloadWholeBook() {
            // The whole book is requested with BookDownloadRequest parameters, tagged with
            // IydReaderActivity, and the response goes to WholeBookCallback.
            Map<String, String> map = BookDownloadRequest.buildParams(bookId);
            String url = NetConfig.URL;
            mIydApp.getNetManager().request(url, IydReaderActivity.class, bookId, map, createWholeBookCallback());
        }

        public NetCallback createWholeBookCallback() {
            return new WholeBookCallback(this);
        }

        private void notifyChapterDone() {
            // Completion is posted as a CallbackEvent that wraps ChapterDoneCallback rather than
            // being invoked here directly.
            mIydApp.getEventBus().post(new CallbackEvent(new ChapterDoneCallback(this)));
        }

        /**
         * Builds an unsaved Book from the book-info JSON, with both cm and reader ids. Returns
         * null when the body cannot be parsed.
         */
        final Book buildBook(String bookId, String out) {
            Book book = new Book();
            try {

                // getString throws when "book", "book_name", "author_name", "book_summary" or
                // "book_pic_url" is missing, which ends in the catch and returns null.
                JSONObject jb = new JSONObject(out).getJSONObject("book");
                String bookName = jb.getString("book_name");
                String bookAuthor = jb.getString("author_name");

                String bookSummary = jb.getString("book_summary");
                String bookCoverUrl = jb.getString("book_pic_url");
                String ogrinBookCoverUrl = jb.optString("book_pic_url");
                // Only the string "1" marks the book finished, stored as extIntA 1; anything else,
                // including a missing key, gives 0.
                boolean isFinish = "1".equals(jb.optString("book_is_finish"));
                Date date = new Date(System.currentTimeMillis());

                book.setBookId(bookId);
                book.setAuthor(bookAuthor);
                book.setDetail(bookSummary);
                // The added date and the last-read date are both the moment of building.
                book.setAddedDate(date);
                book.setLastReadDate(date);
                book.setDownloaded(false);
                book.setCoverUri(bookCoverUrl);
                book.setCustomCoverUri(ogrinBookCoverUrl);
                book.setFirstLetter("a");
                book.setBookStars(5);
                book.setMyStars(0);
                book.setBookName(bookName);
                book.setCustomName(bookName);
                book.setExtIntA(isFinish ? 1 : 0);
                book.setCmBookId(cmBookId);

                book.setAddedFrom((byte) 4);
            } catch (Exception e) {
                e.printStackTrace();
                book = null;
            }
            return book;
        }

        @Override
        public String toString() {
            return "CMBookDownLoader{" +
                    "bookId='" + bookId + '\'' +
                    ", cmBookId='" + cmBookId + '\'' +
                    ", cmChapterId='" + cmChapterId + '\'' +
                    ", chapterId='" + chapterId + '\'' +
                    ", mIydApp=" + mIydApp +
                    ", cls=" + cls +
                    ", isAllBookDownload=" + isAllBookDownload +
                    ", isNextDownLoad=" + isNextDownLoad +
                    ", inBackground=" + inBackground +
                    ", isBookPay=" + isBookPay +
                    ", mBook=" + mBook +
                    ", savePath='" + savePath + '\'' +
                    ", mCMWapToIydUtil=" + mCMWapToIydUtil +
                    ", mEvent=" + mEvent +
                    ", handler=" + handler +
                    '}';
        }
    }

    
    /**
     * Book info fetched for a download whose book is not in the book table yet: the parsed book is
     * kept and the download goes on.
     */
    static class BookInfoCallback extends NetCallback {

        private final CMBookDownloader downloader;

        BookInfoCallback(CMBookDownloader downloader) {
            this.downloader = downloader;
        }

        @Override
        public void onSuccess(int statusCode, okhttp3.Headers headers, String body) {
            // A null Book from an unparsable body gets the same error as a failed request.
            // Otherwise the download resumes in dispatchDownload with the new Book, which is not
            // written to the book table here.
            Book book = downloader.buildBook(downloader.bookId, body);
            if (book == null) {
                downloader.handler.onError("获取书籍信息失败");
            } else {
                downloader.mBook = book;
                downloader.dispatchDownload();
            }
        }

        @Override
        public void onFailure(int statusCode, String error, Throwable t) {
            // A failed info request ends the download with that message, with no retry.
            downloader.handler.onError("获取书籍信息失败");
        }
    }

}
