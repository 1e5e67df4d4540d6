package cn.velvinor.bookdownload.pack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.velvinor.app.AppConfig;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;

/**
 * Looks up which files of a book to download: a serverx command (tag 150 for the ordinary lookup,
 * else the netTag) answered with {"code":0, "bookInfo":{...}, "needPay":bool, "urls":[...],
 * "chapters":[...]}. The book's chapter list is kept in its directory as "chapterList". The callback
 * is told on the main thread.
 */
public class PackageDownloader {
    static final String SERVER_URL = "http://api.reader.example/mobile/serverx/android/5.8";
    static final int TAG_PACKAGE = 150;

    public interface Callback {
        /** urls are set. */
        void onSuccess(PackageDownloadInfo info);

        /**
         * Some chapters asked for must be paid first; payInfo is set, and urls too when there are
         * free chapters to download meanwhile (a whole book).
         */
        void onPay(PackageDownloadInfo info);

        /** The book has no chapter to download. */
        void onNoChapter(PackageDownloadInfo info);

        void onFail(PackageDownloadInfo info);
    }

    private static PackageDownloader instance;

    public static synchronized PackageDownloader getInstance() {
        if (instance == null) {
            instance = new PackageDownloader();
        }
        return instance;
    }

    public void download(Context context, PackageDownloadInfo info, Callback callback) {
        int tag = info.netTag == 0 ? TAG_PACKAGE : info.netTag;
        List params = NetworkUtil.buildParams(String.valueOf(tag));
        add(params, "book_id", info.bookId);
        add(params, "chapter_id", info.readChapterId);
        add(params, "cur", String.valueOf(info.isDownloadCurChapter));
        add(params, "pack_order", info.packOrder);
        add(params, "position", info.position);
        add(params, "confirm_mode", info.confirmMode);
        add(params, "all", String.valueOf(info.isAllChapterDownload));
        add(params, "pay_flag", info.payFlag);
        new JfqNetService(context, new ReplyHandler(info, callback)).post(SERVER_URL, params, tag);
    }

    private static void add(List params, String name, String value) {
        params.add(new BasicNameValuePair(name, value == null ? "" : value));
    }

    /** A book record from the reply's "bookInfo", or null. */
    public static BookInfo parseBookInfo(String bookId, JSONObject json) {
        if (json == null) {
            return null;
        }
        BookInfo book = new BookInfo();
        book.bookId = json.optString("bookId", bookId);
        book.name = json.optString("name", null);
        book.author = json.optString("author", null);
        book.bookType = json.optString("bookType", null);
        book.summary = json.optString("summary", null);
        book.coverUrl = json.optString("coverUrl", null);
        return book;
    }

    static void saveChapterList(String bookId, JSONArray chapters) throws IOException {
        File dir = new File(AppConfig.getBookDir(bookId));
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "chapterList"));
        try {
            out.write(chapters.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    static class ReplyHandler extends Handler {
        private final PackageDownloadInfo info;
        private final PackageDownloader.Callback callback;

        ReplyHandler(PackageDownloadInfo info, PackageDownloader.Callback callback) {
            super(Looper.getMainLooper());
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            JSONObject reply;
            try {
                reply = new JSONObject((String) msg.obj);
                if (reply.optInt("code", -1) != 0) {
                    callback.onFail(info);
                    return;
                }
                if (info.bookInfo == null || info.fetchBookInfo) {
                    BookInfo book = parseBookInfo(info.bookId, reply.optJSONObject("bookInfo"));
                    if (book != null) {
                        info.bookInfo = book;
                    }
                }
                JSONArray chapters = reply.optJSONArray("chapters");
                if (chapters != null) {
                    saveChapterList(info.bookId, chapters);
                }
            } catch (Exception e) {
                // No answer (obj null), not JSON, or the list could not be written.
                e.printStackTrace();
                callback.onFail(info);
                return;
            }
            JSONArray urls = reply.optJSONArray("urls");
            if (urls != null && urls.length() > 0) {
                info.urls = new String[urls.length()];
                for (int i = 0; i < urls.length(); i++) {
                    info.urls[i] = urls.optString(i);
                }
            }
            if (reply.optBoolean("needPay")) {
                info.payInfo = reply.toString();
                JSONObject pay = reply.optJSONObject("payInfo");
                if (pay != null) {
                    JSONArray ids = pay.optJSONArray("chapters");
                    info.payExtra1 = ids == null ? null : join(ids);
                    info.payExtra2 = pay.optString("price", null);
                }
                info.payMode = reply.optString("payMode", null);
                callback.onPay(info);
            } else if (info.urls == null) {
                callback.onNoChapter(info);
            } else {
                callback.onSuccess(info);
            }
        }
    }

    static String join(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(array.optString(i));
        }
        return sb.toString();
    }
}
