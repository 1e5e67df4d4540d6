/*
 * Decides how to open a chapter of a book from the local book table. A downloaded book is opened
 * right away, or, when the request has parameters, goes through a ChapterCheckEvent. The check
 * carries the request fields as JSON tagged with this class's name. A book not yet downloaded
 * becomes a CmBookEvent for the download action. Only checks with this tag are handled: a result
 * turns back into a CmBookEvent, and any other state opens the book with the returned content.
 */
package com.belderix.iyd.iydaction.bookCity;

import android.content.Context;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.event.chapter.ChapterCheckEvent;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydcore.event.obletec.CmChapterReaderEvent;
import com.belderix.iydcore.event.download.ChapterDownloadEvent;
import com.belderix.iydcore.event.reader.OpenBookEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydtools.app.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class CMChapterReaderAction extends BaseAction {

    public CMChapterReaderAction(Context mIydApp) {
        super(mIydApp);
    }

    public void onEventBackgroundThread(CmChapterReaderEvent event) {

        if (event.isRequest()) {
            String bookId = event.bookId;
            String cmBookId = event.cmBookId;
            String cmChapterId = event.cmChapterId;
            String chapterId = event.chapterId;
            String eventName = event.eventName;
            boolean isAllBookDownLoad = event.isAllBookDownLoad;
            boolean isNextDownLoad = event.isNextDownLoad;
            boolean withParams = event.withParams;
            IydVenusApp venusApp = (IydVenusApp)this.mIydApp;
            com.belderix.iydcore.dao.bookshelf.Book book = (Book) venusApp
                    .getDataManager()
                    .getData(DataType.BOOK)
                    .querySingleData(BookDao.Properties.BookId.eq(bookId));

            // A book absent from the table is treated like one not yet downloaded.
            if ((book != null) && (book.getDownloaded())) {
                if (!withParams) {
                    OpenBookEvent openChapterEvent = new OpenBookEvent(
                            event.activityClass, bookId, null, null);
                    this.mEventBus.post(openChapterEvent);
                } else {
                    // The JSON is the whole state needed to resume after the check. Its tag lets
                    // the result handler ignore checks started elsewhere.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("bookId", bookId);
                        json.put("cmBookId", cmBookId);
                        json.put("chapterId", chapterId);
                        json.put("cmChapterId", cmChapterId);
                        json.put("isAllBookDownLoad", isAllBookDownLoad);
                        json.put("isNextDownLoad", isNextDownLoad);
                        json.put("eventName", eventName);
                        json.put("tag", CMChapterReaderAction.class.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ChapterCheckEvent event2 = new ChapterCheckEvent(
                            event.activityClass, bookId, cmChapterId,
                            json.toString());
                    this.mEventBus.post(event2);
                }

            } else {
                Class activityClass = event.activityClass;
                // Only the all-book and next-chapter flags are copied onto the download event. The
                // other download options keep the values the CmBookEvent constructor gives them.
                CmBookEvent downLoadEvent = new CmBookEvent(
                        bookId, cmBookId, chapterId, cmChapterId,
                        activityClass,
                        eventName);
                downLoadEvent.setAllBookDownLoad(isAllBookDownLoad);
                downLoadEvent.setNextDownLoad(isNextDownLoad);
                this.mEventBus.post(downLoadEvent);
            }

        }

    }

    @SuppressWarnings("unchecked")
    public void onEventBackgroundThread(ChapterCheckEvent event) {
        if (event.isRequest()) {
            return;
        }

        if (event.isResult()) {

            // An empty payload cannot carry the tag, so the result is ignored.
            if (event.json == null || event.json.length() == 0) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(event.json);
                String tag = jsonObject.optString("tag");
                // Only a tag that differs or is missing returns here; a parse failure falls through,
                // and the second parse below decides.
                if (CMChapterReaderAction.class.getName().equals(tag)) {
                } else {
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            ChapterDownloadEvent.class.getName();
            JSONObject jsonObject = null;
            // The payload is parsed a second time for the fields. If this parse fails, jsonObject
            // stays null and nothing is posted.
            try {
                jsonObject = new JSONObject(event.json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                String bookId = jsonObject.optString("bookId");
                String cmBookId = jsonObject.optString("cmBookId");
                String cmChapterId = jsonObject.optString("cmChapterId");
                String chapterId = jsonObject.optString("chapterId");
                boolean isAllBookDownLoad = jsonObject
                        .optBoolean("isAllBookDownLoad");
                boolean isNextDownLoad = jsonObject
                        .optBoolean("isNextDownLoad");
                String eventName2 = jsonObject.optString("eventName");

                Class activityClass = event.activityClass;
                CmBookEvent downLoadEvent = new CmBookEvent(
                        bookId, cmBookId, chapterId, cmChapterId, activityClass,
                        eventName2);
                downLoadEvent.setAllBookDownLoad(isAllBookDownLoad);
                downLoadEvent.setNextDownLoad(isNextDownLoad);
                this.mEventBus.post(downLoadEvent);
            }

        } else {

            // Neither request nor result: args[0] holds the content that is passed to
            // OpenBookEvent.
            if (event.args == null || event.args.length == 0) {
                return;
            }

            JSONObject jsonObject = null;
            String result = null;

            try {
                // If parsing throws, jsonObject stays null and the check below returns before any
                // book is opened.
                jsonObject = new JSONObject(event.json);
                String tag = jsonObject.optString("tag");
                result = event.args[0];
                if (CMChapterReaderAction.class.getName().equals(tag)) {
                } else {
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 参数无法解析时不打开书籍
            if (jsonObject == null) {
                return;
            }

            String bookId = jsonObject.optString("bookId");
            OpenBookEvent openChapterEvent = new OpenBookEvent(
                    event.activityClass, bookId, result, null);
            this.mEventBus.post(openChapterEvent);
        }

    }
}
