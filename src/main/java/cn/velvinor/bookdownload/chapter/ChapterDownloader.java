package cn.velvinor.bookdownload.chapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

import cn.velvinor.bookdownload.pack.PackageDownloader;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;

/**
 * Looks up one chapter of a book (the given one, or with bookmark the one to go on reading at):
 * bs/book/chapterInfo answers {"code":0, "chapterId", "url", "free":bool, "bookInfo":{...}}. The
 * callback is told on the main thread.
 */
public class ChapterDownloader {
    static final String CHAPTER_INFO_URL = "http://api.reader.example/mobile/reader/bs/book/chapterInfo";
    static final int CODE_CHAPTER_INFO = 151;

    public interface Callback {
        /** chapterUrl (and chapterId) are set. */
        void onSuccess(ChapterDownloadInfo info);

        /** The chapter must be paid first; chapterUrl and payInfo are set. */
        void onPay(ChapterDownloadInfo info);

        void onFail(ChapterDownloadInfo info);
    }

    private static ChapterDownloader instance;

    public static synchronized ChapterDownloader getInstance() {
        if (instance == null) {
            instance = new ChapterDownloader();
        }
        return instance;
    }

    public void download(Context context, ChapterDownloadInfo info, Callback callback) {
        String url = CHAPTER_INFO_URL + "?book_id=" + Uri.encode(info.bookId)
                + "&chapter_id=" + Uri.encode(info.chapterId == null ? "" : info.chapterId)
                + "&bookmark=" + info.bookmark + "&format=json&" + NetworkUtil.getCommonParams(context, info.ref);
        new JfqNetService(context, new ReplyHandler(info, callback)).request(url, CODE_CHAPTER_INFO);
    }

    static class ReplyHandler extends Handler {
        private final ChapterDownloadInfo info;
        private final ChapterDownloader.Callback callback;

        ReplyHandler(ChapterDownloadInfo info, ChapterDownloader.Callback callback) {
            super(Looper.getMainLooper());
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            JSONObject reply;
            try {
                reply = new JSONObject((String) msg.obj);
            } catch (Exception e) {
                // No answer (obj null) or not JSON.
                callback.onFail(info);
                return;
            }
            String url = reply.optString("url", "");
            if (reply.optInt("code", -1) != 0 || url.length() == 0) {
                callback.onFail(info);
                return;
            }
            info.chapterUrl = url;
            info.chapterId = reply.optString("chapterId", info.chapterId);
            if (info.bookInfo == null) {
                BookInfo book = PackageDownloader.parseBookInfo(info.bookId, reply.optJSONObject("bookInfo"));
                if (book != null) {
                    info.bookInfo = book;
                }
            }
            if (reply.optBoolean("free", true)) {
                callback.onSuccess(info);
            } else {
                info.payInfo = reply.toString();
                callback.onPay(info);
            }
        }
    }
}
