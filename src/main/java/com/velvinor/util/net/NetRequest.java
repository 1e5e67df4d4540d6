package com.velvinor.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import cn.velvinor.service.net.ServerSetting;

/**
 * The older screens' HTTP client. Each instance runs its requests one after another on its own
 * thread, in the order they were given, and reports each to its Handler:
 * <ul>
 * <li>{@link #SUCCEED}: arg1 = the request's code, arg2 = the HTTP status, obj = the reply body
 * (byte[]), or the file path (String) when the request was given a path to save the reply to;</li>
 * <li>{@link #FAILED}: arg1 = the code, arg2 = the HTTP status (0 when there was no answer),
 * obj = null;</li>
 * <li>{@link #PROGRESS} (only with progress mode 1): arg1 = the code, arg2 = percent received.</li>
 * </ul>
 * A request with a body is a POST of that form text, one without a body a GET. Every URL goes
 * through the server setting. A cancelled or paused request reports nothing.
 */
public class NetRequest {
    public static final int SUCCEED = 1000;
    public static final int FAILED = 1001;
    public static final int PROGRESS = 1002;

    /** getState: no such request. */
    public static final int STATE_NONE = -1;
    public static final int STATE_QUEUED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;

    /** The kind of connection of the last client made: "wifi", "mobile" or "none". */
    public static String apn = "wifi";

    private static final int TIMEOUT = 20000;

    private Handler handler;
    private final boolean progressMode;
    private final LinkedList<Task> queue = new LinkedList<Task>();
    private final LinkedList<Integer> paused = new LinkedList<Integer>();
    private Task current;
    private Thread worker;

    static final class Task {
        final String url;
        final byte[] body;
        final int code;
        final String path;
        /** A download kept in path + ".temp" and continued from there. */
        final boolean resume;
        volatile boolean cancelled;
        HttpURLConnection connection;

        Task(String url, byte[] body, int code, String path, boolean resume) {
            this.url = url;
            this.body = body;
            this.code = code;
            this.path = path;
            this.resume = resume;
        }
    }

    public NetRequest(Context context, Handler handler) {
        this(context, handler, 0);
    }

    /** mode 1 reports the progress of each reply (PROGRESS messages). */
    public NetRequest(Context context, Handler handler, int mode) {
        this.handler = handler;
        this.progressMode = mode == 1;
        updateApn(context);
    }

    private static void updateApn(Context context) {
        try {
            ConnectivityManager cm = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                apn = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        } catch (RuntimeException e) {
            // no permission or no service: keep the last value
        }
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    // ---- the request forms the screens use: a form body (String or bytes), a code, a file path ----

    public void post(String url, byte[] body, int code) {
        enqueue(new Task(url, body, code, null, false));
    }

    public void post(String url, String body, int code) {
        post(url, bytes(body), code);
    }

    public void postRequest(String url, byte[] body, int code) {
        post(url, body, code);
    }

    public void sendRequest(String url, byte[] body, int code) {
        post(url, body, code);
    }

    public void sendRequest(String url, String body, int code) {
        post(url, bytes(body), code);
    }

    public void send(String url, byte[] body, int code) {
        post(url, body, code);
    }

    public void send(String url, String body, int code) {
        post(url, bytes(body), code);
    }

    /** POSTs body and saves the reply to path. */
    public void send(String url, byte[] body, int code, String path) {
        enqueue(new Task(url, body, code, path, false));
    }

    public void send(String url, String body, int code, String path) {
        send(url, bytes(body), code, path);
    }

    /** GETs url into the file path. */
    public void send(String url, int code, String path) {
        enqueue(new Task(url, null, code, path, false));
    }

    public void request(String url, byte[] body, int code) {
        post(url, body, code);
    }

    public void request(String url, String body, int code) {
        post(url, bytes(body), code);
    }

    public void request(String url, byte[] body, int code, String path) {
        send(url, body, code, path);
    }

    public void request(String url, String body, int code, String path) {
        send(url, bytes(body), code, path);
    }

    /** GETs url; the reply comes as bytes. */
    public void request(String url, int code) {
        enqueue(new Task(url, null, code, null, false));
    }

    /** GETs url into the file path. */
    public void request(String url, int code, String path) {
        send(url, code, path);
    }

    /**
     * Downloads url into path under the id: the bytes go to path + ".temp", which a later
     * download of the same path continues (after pause), and become path when complete.
     */
    public void download(String url, int id, String path) {
        synchronized (this) {
            paused.remove(Integer.valueOf(id));
        }
        enqueue(new Task(url, null, id, path, true));
    }

    // ---- queue state ----

    /** True while a request with that code waits or runs. */
    public synchronized boolean isQueued(int code) {
        int state = getState(code);
        return state == STATE_QUEUED || state == STATE_RUNNING;
    }

    public synchronized int getState(int code) {
        if (current != null && current.code == code && !current.cancelled) {
            return STATE_RUNNING;
        }
        for (Task t : queue) {
            if (t.code == code) {
                return STATE_QUEUED;
            }
        }
        return paused.contains(Integer.valueOf(code)) ? STATE_PAUSED : STATE_NONE;
    }

    /** Stops the download of that id (its ".temp" file stays to be continued). */
    public synchronized void pause(int id) {
        if (cancel(id)) {
            paused.add(Integer.valueOf(id));
        }
    }

    /** Drops every waiting request and stops the running one. */
    public synchronized void cancel() {
        queue.clear();
        paused.clear();
        if (current != null) {
            abort(current);
        }
    }

    /** Drops the requests with that code; true when there was one. */
    public synchronized boolean cancel(int code) {
        boolean found = false;
        for (java.util.Iterator<Task> it = queue.iterator(); it.hasNext(); ) {
            if (it.next().code == code) {
                it.remove();
                found = true;
            }
        }
        if (current != null && current.code == code) {
            abort(current);
            found = true;
        }
        return found;
    }

    private static void abort(final Task task) {
        task.cancelled = true;
        final HttpURLConnection c = task.connection;
        if (c != null) {
            new Thread() {
                @Override
                public void run() {
                    c.disconnect();
                }
            }.start();
        }
    }

    private synchronized void enqueue(Task task) {
        queue.add(task);
        if (worker == null) {
            worker = new Thread("NetRequest") {
                @Override
                public void run() {
                    work();
                }
            };
            worker.start();
        }
    }

    void work() {
        while (true) {
            Task task;
            synchronized (this) {
                task = queue.poll();
                current = task;
                if (task == null) {
                    worker = null;
                    return;
                }
            }
            run(task);
            synchronized (this) {
                current = null;
            }
        }
    }

    private void run(Task task) {
        int status = 0;
        HttpURLConnection c = null;
        InputStream in = null;
        try {
            long have = 0;
            File temp = task.resume ? new File(task.path + ".temp") : null;
            if (temp != null && temp.isFile()) {
                have = temp.length();
            }
            c = (HttpURLConnection) new URL(ServerSetting.apply(task.url)).openConnection();
            task.connection = c;
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if (task.body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(task.body);
                out.close();
            }
            status = c.getResponseCode();
            if (task.cancelled) {
                return;
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                c.disconnect();
                report(FAILED, task, status, null);
                return;
            }
            boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            long total = c.getContentLength();
            if (total >= 0 && append) {
                total += have;
            }
            in = c.getInputStream();
            Object result;
            if (task.path != null) {
                File target = new File(task.path);
                File file = temp != null ? temp : target;
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(file, append);
                try {
                    copy(task, in, out, append ? have : 0, total);
                } finally {
                    out.close();
                }
                if (task.cancelled) {
                    return;
                }
                if (temp != null) {
                    target.delete();
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot rename " + temp);
                    }
                }
                result = task.path;
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(task, in, out, 0, total);
                result = out.toByteArray();
            }
            in.close();
            c.disconnect();
            if (!task.cancelled) {
                report(SUCCEED, task, status, result);
            }
        } catch (IOException e) {
            if (!task.cancelled) {
                report(FAILED, task, status, null);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already closed or broken
                }
            }
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void copy(Task task, InputStream in, OutputStream out, long done, long total) throws IOException {
        byte[] buf = new byte[8192];
        int lastPercent = -1;
        for (int n; !task.cancelled && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            done += n;
            if (progressMode && total > 0) {
                int percent = (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    report(PROGRESS, task, percent, null);
                }
            }
        }
    }

    private void report(int what, Task task, int arg2, Object obj) {
        Handler h;
        synchronized (this) {
            h = handler;
        }
        if (h != null) {
            h.obtainMessage(what, task.code, arg2, obj).sendToTarget();
        }
    }

    private static byte[] bytes(String body) {
        try {
            return body == null ? null : body.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return body.getBytes();
        }
    }
}
