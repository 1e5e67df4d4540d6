package com.belderix.downloadmanager.client;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import com.belderix.downloadmanager.provider.DownloadQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import cn.velvinor.service.net.ServerSetting;

/**
 * The app's download manager: downloads a url into a file on worker threads. The downloads of the
 * process are kept in one table that every instance queries (columns of {@link #COLUMNS}, status
 * 1 pending, 2 running, 8 done, 16 failed); the listeners of the instance that enqueued a download
 * are told when it ends. Urls go through ServerSetting.apply.
 */
public class DownloadManager {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    static final String[] COLUMNS = {"_id", "title", "uri", "local_filename", "status", "total_size",
            "bytes_so_far"};

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
    private static final Map<Long, Download> DOWNLOADS = new LinkedHashMap<Long, Download>();
    private static long nextId = 1;

    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public DownloadManager(ContentResolver resolver, String packageName) {
    }

    /** Each listener is told on the main thread of context. */
    public void registerListener(Context context, DownloadListener listener) {
        synchronized (listeners) {
            listeners.add(new Object[]{new Handler(context.getMainLooper()), listener});
        }
    }

    /**
     * Starts a download of url into path (its directory is made). Without overwrite an existing
     * file counts as downloaded at once.
     */
    public long enqueue(String url, String path, String title, boolean overwrite) {
        Download d = new Download();
        d.url = url;
        d.path = path;
        d.title = title;
        d.owner = this;
        synchronized (DOWNLOADS) {
            d.id = nextId++;
            DOWNLOADS.put(d.id, d);
        }
        if (!overwrite && new File(path).exists()) {
            d.total = d.done = new File(path).length();
            finish(d, STATUS_SUCCESSFUL);
        } else {
            d.future = WORKERS.submit(d);
        }
        return d.id;
    }

    public Cursor query(DownloadQuery query) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (DOWNLOADS) {
            for (Download d : DOWNLOADS.values()) {
                if (query == null || query.matches(d.id)) {
                    cursor.addRow(new Object[]{d.id, d.title, d.url, d.path, d.status, d.total, d.done});
                }
            }
        }
        return cursor;
    }

    /** The download's status, 0 for an unknown id. */
    public int getStatus(long id) {
        synchronized (DOWNLOADS) {
            Download d = DOWNLOADS.get(id);
            return d == null ? 0 : d.status;
        }
    }

    /** Stops the downloads and forgets them; a file not completely downloaded is deleted. */
    public int remove(long... ids) {
        int count = 0;
        for (long id : ids) {
            Download d;
            synchronized (DOWNLOADS) {
                d = DOWNLOADS.remove(id);
            }
            if (d == null) {
                continue;
            }
            count++;
            if (d.future != null) {
                d.future.cancel(true);
            }
            synchronized (d) {
                d.removed = true;
                if (d.status != STATUS_SUCCESSFUL) {
                    new File(d.path + ".part").delete();
                }
            }
        }
        return count;
    }

    static void finish(Download d, int status) {
        synchronized (d) {
            if (d.removed) {
                return;
            }
            d.status = status;
        }
        final long id = d.id;
        final int result = status;
        synchronized (d.owner.listeners) {
            for (Object[] l : d.owner.listeners) {
                final DownloadListener listener = (DownloadListener) l[1];
                ((Handler) l[0]).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFinished(id, result);
                    }
                });
            }
        }
    }

    static final class Download implements Runnable {
        long id;
        String url;
        String path;
        String title;
        DownloadManager owner;
        volatile int status = STATUS_PENDING;
        volatile long total = -1;
        volatile long done;
        volatile boolean removed;
        Future<?> future;

        @Override
        public void run() {
            status = STATUS_RUNNING;
            HttpURLConnection conn = null;
            File part = new File(path + ".part");
            try {
                File dir = part.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                conn = (HttpURLConnection) new URL(ServerSetting.apply(url)).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (removed || Thread.currentThread().isInterrupted()) {
                            throw new IOException("removed");
                        }
                        out.write(buf, 0, n);
                        done += n;
                    }
                } finally {
                    out.close();
                    in.close();
                }
                synchronized (this) {
                    if (removed || !part.renameTo(new File(path))) {
                        throw new IOException("not saved: " + path);
                    }
                }
                finish(this, STATUS_SUCCESSFUL);
            } catch (IOException e) {
                part.delete();
                finish(this, STATUS_FAILED);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
