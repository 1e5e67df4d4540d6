package cn.velvinor.cmreadbookdownload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.obletec.sdk.ObleTec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.bookdownload.BookDownLoadUtil;
import cn.velvinor.cmreadbookdownload.cmreadbookpayer.CMSubscribeActivity;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.user.UserManager;

/**
 * Downloads China-Mobile ("jidi") chapters through the obletec reading SDK: one chapter
 * (extras bookId, chapterId, cmBookId, cmChapterId) or, with isDownloadAllChapter, the whole
 * book's free chapters. Each chapter is saved as AppConfig.getBookDir(bookId) + cmChapterId +
 * ".txt" and the book is put on the CmBookProvider shelf as "jidi". It reports on
 * "action.cn.iyd.book.download" (package-limited) with bookId and status: 4 started, 0 saved
 * (chapterId, cmChapterId), 1 failed (msg), 11 ended because the chapter was not ordered. A chapter
 * that must be ordered first opens the order page (cmreadbookpayer.CMSubscribeActivity); its
 * "action.cn.iyd.cmOrderSuccess" answer loads it again.
 */
public class CMBookDownloadService extends Service {
    static final String ACTION_DOWNLOAD = "action.cn.iyd.book.download";
    static final String ACTION_ORDER_SUCCESS = "action.cn.iyd.cmOrderSuccess";
    static final String ACTION_ORDER_FAIL = "action.cn.iyd.cmOrderFail";
    /** The SDK's code for a chapter that must be ordered first. */
    static final String CODE_ORDER = "2016";

    /** Requests waiting for the order page's answer, by book id. */
    final Map<String, Request> ordering = new HashMap<String, Request>();
    private final BroadcastReceiver orderReceiver = new OrderReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ORDER_SUCCESS);
        filter.addAction(ACTION_ORDER_FAIL);
        registerReceiver(orderReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(orderReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getString("bookId") != null) {
            Request request = new Request();
            request.bookId = extras.getString("bookId");
            request.chapterId = extras.getString("chapterId");
            request.cmBookId = extras.getString("cmBookId");
            request.cmChapterId = extras.getString("cmChapterId");
            request.isDownloadAllChapter = extras.getBoolean("isDownloadAllChapter", false);
            start(request);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    void start(Request request) {
        BookDownLoadUtil.setDownloadState(request.bookId, true);
        Intent intent = statusIntent(request, 4);
        sendBroadcast(intent);
        Handler handler = new ResultHandler(this, request);
        if (request.isDownloadAllChapter) {
            ObleTec.getInstance().downloadBook(request.cmBookId, handler);
        } else {
            ObleTec.getInstance().loadChapter(request.cmBookId, request.cmChapterId, handler);
        }
    }

    Intent statusIntent(Request request, int status) {
        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.setPackage(getPackageName());
        intent.putExtra("bookId", request.bookId);
        intent.putExtra("chapterId", request.chapterId);
        intent.putExtra("cmBookId", request.cmBookId);
        intent.putExtra("cmChapterId", request.cmChapterId);
        intent.putExtra("status", status);
        return intent;
    }

    /** The SDK's answer: {"code":"200", "chapterId", "chapterName", "content"} or {"chapters":[...]}. */
    void onResult(Request request, boolean ok, String answer) {
        JSONObject json = null;
        try {
            json = new JSONObject(answer);
        } catch (Exception e) {
            ok = false;
        }
        if (ok) {
            try {
                JSONArray chapters = json.optJSONArray("chapters");
                if (chapters == null) {
                    chapters = new JSONArray().put(json);
                }
                for (int i = 0; i < chapters.length(); i++) {
                    JSONObject chapter = chapters.getJSONObject(i);
                    saveChapter(request.bookId, chapter.getString("chapterId"), chapter.optString("content"));
                }
                putOnShelf(request);
            } catch (Exception e) {
                e.printStackTrace();
                fail(request, "保存失败");
                return;
            }
            BookDownLoadUtil.setDownloadState(request.bookId, false);
            if (request.isDownloadAllChapter) {
                BookDownLoadUtil.setDownloadSuccess(request.bookId, true);
            }
            sendBroadcast(statusIntent(request, 0));
        } else if (json != null && CODE_ORDER.equals(json.optString("code")) && !request.isDownloadAllChapter) {
            ordering.put(request.bookId, request);
            Intent intent = new Intent(this, CMSubscribeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content_Id", request.cmBookId);
            intent.putExtra("chapter_Id", request.cmChapterId);
            intent.putExtra("bookId", request.bookId);
            intent.putExtra("chapterId", request.chapterId);
            intent.putExtra("bookInfo", findBookInfo(request.bookId));
            startActivity(intent);
        } else {
            fail(request, json == null ? "" : json.optString("code_desc"));
        }
    }

    /** The order page's answer for a book waiting in ordering. */
    void onOrderAnswer(String bookId, boolean ordered) {
        Request request = ordering.remove(bookId);
        if (request == null) {
            return;
        }
        if (ordered) {
            start(request);
        } else {
            BookDownLoadUtil.setDownloadState(bookId, false);
            sendBroadcast(statusIntent(request, 11));
        }
    }

    private void fail(Request request, String msg) {
        BookDownLoadUtil.setDownloadState(request.bookId, false);
        Intent intent = statusIntent(request, 1);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    static void saveChapter(String bookId, String cmChapterId, String content) throws IOException {
        File dir = new File(AppConfig.getBookDir(bookId));
        dir.mkdirs();
        File file = new File(dir, cmChapterId + ".txt");
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("bad chapter id " + cmChapterId);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private void putOnShelf(Request request) {
        CmBookProvider provider = new CmBookProvider();
        String user = UserManager.getUSER();
        BookItem item = provider.queryBook(this, request.bookId, user);
        if (item == null) {
            item = new BookItem();
            item.bookid = request.bookId;
            item.name = request.bookId;
            item.timestamp = System.currentTimeMillis();
        }
        item.bookType = "jidi";
        item.url = AppConfig.getBookDir(request.bookId);
        if (item.chapterId == null) {
            item.chapterId = request.chapterId;
        }
        provider.addBook(this, user, item);
    }

    private BookInfo findBookInfo(String bookId) {
        BookItem item = new CmBookProvider().queryBook(this, bookId, UserManager.getUSER());
        if (item == null) {
            return null;
        }
        BookInfo info = new BookInfo();
        info.bookId = item.bookid;
        info.name = item.name;
        info.author = item.author;
        info.bookType = item.bookType;
        info.summary = item.summary;
        info.coverUrl = item.coverUrl;
        return info;
    }

    static class Request {
        String bookId;
        String chapterId;
        String cmBookId;
        String cmChapterId;
        boolean isDownloadAllChapter;
    }

    /** Takes the SDK's one answer (what 0 ok, 1 not; obj the answer JSON) to the service. */
    static class ResultHandler extends Handler {
        private final CMBookDownloadService service;
        private final Request request;

        ResultHandler(CMBookDownloadService service, Request request) {
            super(Looper.getMainLooper());
            this.service = service;
            this.request = request;
        }

        @Override
        public void handleMessage(Message msg) {
            service.onResult(request, msg.what == 0, (String) msg.obj);
        }
    }

    static class OrderReceiver extends BroadcastReceiver {
        private final CMBookDownloadService service;

        OrderReceiver(CMBookDownloadService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            service.onOrderAnswer(intent.getStringExtra("bookId"), ACTION_ORDER_SUCCESS.equals(intent.getAction()));
        }
    }
}
