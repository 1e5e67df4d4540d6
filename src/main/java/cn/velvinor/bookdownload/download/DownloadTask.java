package cn.velvinor.bookdownload.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;

import com.belderix.downloadmanager.client.DownloadManager;
import com.belderix.downloadmanager.provider.DownloadQuery;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;

/**
 * Downloads one file of a book with the app's DownloadManager into the book's ".download/"
 * directory, named by the url's last path segment, where SaveManager picks it up. The handler given
 * to start polls the download (MSG_POLL with this task as obj) until it ends; each state is handed
 * to the callback on the handler's thread. A failed download is tried once more (STATE_RETRY).
 */
public class DownloadTask {
    public static final int MSG_POLL = 1;
    static final long POLL_INTERVAL_MS = 500;
    static final int MAX_RETRIES = 1;

    /** DownloadManager ids (Long) of the book files being downloaded; MainTab stops them on exit. */
    public static List downloadIds = new ArrayList();

    /** Told of every state of the download: DownloadInfo.status is one of its STATE_ values. */
    public interface Callback {
        void onStateChanged(DownloadInfo info);
    }

    private Handler handler;
    private DownloadInfo info;
    private Callback callback;
    private DownloadManager manager;
    private String path;
    private int retries;
    private long lastBytes;
    private long lastTime;

    public void start(Context context, Handler handler, DownloadInfo info, Callback callback) {
        this.handler = handler;
        this.info = info;
        this.callback = callback;
        manager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        path = getTargetPath(info.bookId, info.url);
        enqueue();
        info.status = DownloadInfo.STATE_START;
        callback.onStateChanged(info);
        schedulePoll();
    }

    /** AppConfig.getBookDir(bookId) + ".download/" + the url's last path segment. */
    static String getTargetPath(String bookId, String url) {
        String name = url;
        int end = name.length();
        int query = name.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = name.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        name = name.substring(name.lastIndexOf('/', end - 1) + 1, end);
        if (name.length() == 0) {
            name = "download";
        }
        return AppConfig.getBookDir(bookId) + ".download/" + name;
    }

    private void enqueue() {
        info.downloadId = manager.enqueue(info.url, path, info.bookId, true);
        downloadIds.add(info.downloadId);
        lastBytes = 0;
        lastTime = SystemClock.elapsedRealtime();
        if (info.pdfStatus != null) {
            // MainTab asks for this download before it lets the app exit.
            BeldeRixApp.iydSysService.putLong("pdfdownLoadId", info.downloadId);
        }
    }

    private void schedulePoll() {
        handler.sendMessageDelayed(handler.obtainMessage(MSG_POLL, this), POLL_INTERVAL_MS);
    }

    /** One look at the download; called through the handler. */
    public void poll() {
        int status = 0;
        Cursor c = manager.query(new DownloadQuery().setFilterById(info.downloadId));
        if (c != null) {
            if (c.moveToFirst()) {
                status = c.getInt(c.getColumnIndexOrThrow("status"));
                info.totalSize = c.getLong(c.getColumnIndexOrThrow("total_size"));
                info.complete = c.getLong(c.getColumnIndexOrThrow("bytes_so_far"));
            }
            c.close();
        }
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                info.status = DownloadInfo.STATE_PENDING;
                callback.onStateChanged(info);
                schedulePoll();
                break;
            case DownloadManager.STATUS_RUNNING: {
                long now = SystemClock.elapsedRealtime();
                if (now > lastTime) {
                    info.bitPerSec = (info.complete - lastBytes) * 1000 / (now - lastTime);
                }
                lastBytes = info.complete;
                lastTime = now;
                info.progress = info.totalSize > 0 ? (int) (info.complete * 100 / info.totalSize) : 0;
                info.status = DownloadInfo.STATE_PROGRESS;
                callback.onStateChanged(info);
                schedulePoll();
                break;
            }
            case DownloadManager.STATUS_SUCCESSFUL:
                downloadIds.remove(Long.valueOf(info.downloadId));
                info.progress = 100;
                info.status = DownloadInfo.STATE_SUCCESS;
                callback.onStateChanged(info);
                break;
            default:
                // Failed, or removed from the manager (status 0).
                downloadIds.remove(Long.valueOf(info.downloadId));
                if (status == DownloadManager.STATUS_FAILED && retries < MAX_RETRIES) {
                    retries++;
                    info.status = DownloadInfo.STATE_RETRY;
                    callback.onStateChanged(info);
                    enqueue();
                    schedulePoll();
                } else {
                    info.status = DownloadInfo.STATE_FAIL;
                    info.msg = "下载失败";
                    callback.onStateChanged(info);
                }
                break;
        }
    }
}
