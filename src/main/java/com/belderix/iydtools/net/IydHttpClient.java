package com.belderix.iydtools.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.velvinor.service.net.ServerSetting;

import com.belderix.iydtools.app.RequestFactory;
import com.belderix.iydtools.utils.HashUtils;
import com.belderix.iydtools.utils.RequestExtras;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The com.belderix generation's HTTP client: one OkHttp client behind every name the code asks
 * for it by (getHttpClient, getNetManager, getHttpManager, getNetClient, getRequestFactory). Every
 * URL goes through ServerSetting.apply. Requests carry a tag (a name for the request: isRequesting
 * asks whether one under that tag is running) and the class they are made for; answers arrive on
 * the main thread.
 */
public class IydHttpClient implements RequestFactory {

    private static final String NOTIFICATION_CHANNEL = "iyd_download";

    private static final String CACHE_SUFFIX = ".iydCache";

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> requesting = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private volatile FileResponseHandler downloadListener;

    public IydHttpClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * GET url with params added to its query. needCache: the answer is kept, and given again when
     * a later request for the same address gets no answer.
     */
    public void get(String url, Class<?> owner, String tag, Map<String, String> params, boolean needCache,
            ResponseHandler handler) {
        send(build(url, owner, params, false), tag, needCache, handler);
    }

    /** GET url. */
    public void get(String url, Class<?> owner, String tag, ResponseHandler handler) {
        send(build(url, owner, null, false), tag, false, handler);
    }

    /** GET as above, with the extra headers of extras. */
    public void get(String url, Class<?> owner, String tag, Map<String, String> params, boolean needCache,
            ResponseHandler handler, RequestExtras extras) {
        send(withHeaders(build(url, owner, params, false), extras == null ? null : extras.headers), tag, needCache,
                handler);
    }

    /** GET for an ad network's link (params as its query), see get. */
    public void requestAd(String url, Class<?> owner, String tag, Map<String, String> params, boolean needCache,
            ResponseHandler handler) {
        get(url, owner, tag, params, needCache, handler);
    }

    /**
     * POST json as the body (application/json) with params as the query, or params as a form when
     * json is null; with headers and the extra headers of extras.
     */
    public void post(String url, Class<?> owner, String tag, Map<String, String> params, JSONObject json,
            boolean needCache, Map<String, String> headers, ResponseHandler handler, RequestExtras extras) {
        Request request;
        if (json == null) {
            request = build(url, owner, params == null ? new java.util.HashMap<String, String>() : params, true);
        } else {
            request = build(url, owner, params, false).newBuilder()
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString()))
                    .build();
        }
        request = withHeaders(withHeaders(request, headers), extras == null ? null : extras.headers);
        send(request, tag, needCache, handler);
    }

    @Override
    public void sendRequest(String url, Class<?> owner, String tag, Map<String, String> params,
            ResponseHandler handler) {
        request(url, owner, tag, params, handler);
    }

    /** POST params as a form; the answer goes to handler (as request). */
    public void post(String url, Class<?> owner, String tag, Map<String, String> params, ResponseHandler handler) {
        request(url, owner, tag, params, handler);
    }

    /** POST params as a form; nobody waits for the answer (statistics). */
    public void send(String url, Map<String, String> params) {
        send(build(url, null, params, params != null), null, false, null);
    }

    /** POST params as a form (GET when params is null). */
    public void request(String url, Class<?> owner, String tag, Map<String, String> params,
            ResponseHandler handler) {
        send(build(url, owner, params, params != null), tag, false, handler);
    }

    /**
     * GET url. unique: nothing is sent while a request under the same tag is still running.
     */
    public void request(String url, Class<?> owner, String tag, boolean needCache, boolean unique,
            ResponseHandler handler) {
        if (unique && isRequesting(tag)) {
            return;
        }
        send(build(url, owner, null, false), tag, needCache, handler);
    }

    /** True while a request or download started under this tag has not been answered. */
    public boolean isRequesting(String tag) {
        return tag != null && (requesting.contains(tag) || downloading.contains(tag));
    }

    /** Tags of the downloads that are running. */
    public Set<String> getDownloadQueue() {
        return downloading;
    }

    /** A listener that is told about every download as well (null: none). */
    public void setDownloadListener(FileResponseHandler listener) {
        downloadListener = listener;
    }

    /**
     * Downloads url (GET) to handler.savePath; with handler.showProgress its progress is shown as
     * the notification whose id is the hash of tag.
     */
    public void download(String url, Class<?> owner, final String tag, final FileCallback handler) {
        if (!handler.showProgress) {
            download(url, owner, tag, null, false, handler);
            return;
        }
        final String title = new File(handler.savePath).getName();
        download(url, owner, tag, null, false, new FileResponseHandler(handler.savePath, handler.resume, handler.md5) {
            @Override
            public void onSuccess(int statusCode, Headers headers, File file) {
                handler.onSuccess(statusCode, headers, file);
            }

            @Override
            public void onFailure(int statusCode, String error, Throwable throwable) {
                cancelNotification(String.valueOf(tag).hashCode());
                handler.onFailure(statusCode, error, throwable);
            }

            @Override
            public void onProgress(int percent) {
                showDownloadNotification(String.valueOf(tag).hashCode(), title, percent, null);
                handler.onProgress(percent);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                handler.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /** Downloads as below, sending headers with the request. */
    public void download(String url, Class<?> owner, String tag, Map<String, String> params, boolean post,
            Map<String, String> headers, FileResponseHandler handler) {
        download(withHeaders(build(url, owner, params, post), headers), tag, handler);
    }

    /**
     * Downloads url (params as its query, or as a POST form with post) to handler.savePath.
     */
    public void download(String url, Class<?> owner, final String tag, Map<String, String> params, boolean post,
            final FileResponseHandler handler) {
        download(build(url, owner, params, post), tag, handler);
    }

    private void download(Request request, final String tag, final FileResponseHandler handler) {
        final File target = new File(handler.savePath);
        final File part = new File(handler.savePath + CACHE_SUFFIX);
        Request.Builder builder = request.newBuilder();
        final long offset = handler.resume && part.isFile() ? part.length() : 0;
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        if (tag != null) {
            downloading.add(tag);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishDownload(tag, handler, 0, null, null, e.toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try {
                    if (!response.isSuccessful()) {
                        finishDownload(tag, handler, code, response.headers(), null, response.message(), null);
                        return;
                    }
                    save(response.body(), part, code == 206 ? offset : 0, handler);
                    File dir = target.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    target.delete();
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot rename " + part + " to " + target);
                    }
                    if (handler.md5 != null && handler.md5.length() > 0
                            && !handler.md5.equalsIgnoreCase(HashUtils.md5(target))) {
                        target.delete();
                        finishDownload(tag, handler, code, response.headers(), null, "md5 mismatch", null);
                        return;
                    }
                    finishDownload(tag, handler, code, response.headers(), target, null, null);
                } catch (IOException e) {
                    finishDownload(tag, handler, code, response.headers(), null, e.toString(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File part, long offset, FileResponseHandler handler) throws IOException {
        File dir = part.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long total = body.contentLength() < 0 ? -1 : body.contentLength() + offset;
        long done = offset;
        int shown = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(part, offset > 0);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != shown) {
                        shown = percent;
                        progress(handler, percent, done, total);
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void progress(final FileResponseHandler handler, final int percent, final long done, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onProgress(percent);
                handler.onProgress(done, total);
                FileResponseHandler listener = downloadListener;
                if (listener != null && listener != handler) {
                    listener.onProgress(percent);
                }
            }
        });
    }

    private void finishDownload(final String tag, final FileResponseHandler handler, final int code,
            final Headers headers, final File file, final String error, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tag != null) {
                    downloading.remove(tag);
                }
                FileResponseHandler listener = downloadListener;
                if (file != null) {
                    handler.onSuccess(code, headers, file);
                    if (listener != null && listener != handler) {
                        listener.onSuccess(code, headers, file);
                    }
                } else {
                    handler.onFailure(code, error, t);
                    if (listener != null && listener != handler) {
                        listener.onFailure(code, error, t);
                    }
                }
            }
        });
    }

    /**
     * Shows (or updates) the download notification id: text, the progress bar while progress is
     * below 100, and intent started when it is tapped (null: none).
     */
    public void showDownloadNotification(int id, String text, int progress, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "下载",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(text).setOnlyAlertOnce(true).setAutoCancel(progress >= 100)
                .setSmallIcon(progress >= 100 ? android.R.drawable.stat_sys_download_done
                        : android.R.drawable.stat_sys_download);
        if (progress < 100) {
            builder.setProgress(100, Math.max(progress, 0), false).setOngoing(true);
        }
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }

    private void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    private static Request withHeaders(Request request, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return request;
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    private Request build(String url, Class<?> owner, Map<String, String> params, boolean post) {
        String target = ServerSetting.apply(url);
        Request.Builder builder = new Request.Builder().tag(owner);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return builder.url(target).post(form.build()).build();
        }
        HttpUrl httpUrl = HttpUrl.get(target);
        if (params != null) {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    query.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            httpUrl = query.build();
        }
        return builder.url(httpUrl).get().build();
    }

    private void send(final Request request, final String tag, final boolean needCache,
            final ResponseHandler handler) {
        if (tag != null) {
            requesting.add(tag);
        }
        final File cache = new File(context.getCacheDir(), "http/" + HashUtils.md5(request.url().toString()));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String cached = needCache ? read(cache) : null;
                if (cached != null) {
                    answer(tag, handler, 200, Headers.of(), cached, null, null);
                } else {
                    answer(tag, handler, 0, null, null, e.toString(), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        if (needCache) {
                            write(cache, body);
                        }
                        answer(tag, handler, response.code(), response.headers(), body, null, null);
                    } else {
                        answer(tag, handler, response.code(), response.headers(), null, body, null);
                    }
                } catch (IOException e) {
                    answer(tag, handler, response.code(), response.headers(), null, e.toString(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void answer(final String tag, final ResponseHandler handler, final int code, final Headers headers,
            final String body, final String error, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tag != null) {
                    requesting.remove(tag);
                }
                if (handler == null) {
                    return;
                }
                if (body != null) {
                    handler.onSuccess(code, headers, body);
                } else {
                    handler.onFailure(code, error, t);
                }
            }
        });
    }

    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                    off += n;
                }
                return new String(data, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(File file, String body) {
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // the cache is only a fallback
        }
    }
}
