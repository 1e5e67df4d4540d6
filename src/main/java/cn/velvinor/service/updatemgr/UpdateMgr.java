package cn.velvinor.service.updatemgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.service.updatemgr.bean.Patch;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * App update: asks the server whether a newer build exists, keeps its answer as the Patch, and
 * downloads the package. One download runs at a time.
 */
public class UpdateMgr {
    static final String CHECK_URL = "http://api.reader.example/mobile/reader/update";
    private static final String PREFS = "update";
    private static UpdateMgr instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean downloading;
    private volatile boolean cancelled;
    /** True while the running download was started by a silent (automatic) check. */
    private volatile boolean silentDownload;

    private UpdateMgr(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UpdateMgr getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateMgr(context);
        }
        return instance;
    }

    /** The answer of the last check, or null when no check has answered yet. */
    public Patch getPatch(Context context) {
        if (!prefs.contains("cmd")) {
            return null;
        }
        return new Patch(prefs.getString("cmd", "none"), prefs.getInt("build", 0), prefs.getString("version", ""),
                prefs.getString("url", ""), prefs.getString("desc", ""), prefs.getLong("checkTime", 0L));
    }

    /** When the user was last told of a newer build (0 = never). */
    public long getUpdateAlertTime() {
        return prefs.getLong("alertTime", 0L);
    }

    /**
     * Checks on a worker thread. A newer build is announced through onNewVersion, or, when
     * silent, downloaded at once; otherwise onNoUpdate.
     */
    public void updateApp(final int type, final boolean silent, final String appName, final int appCode,
                          final String source, final UpdateListener callback) {
        new Thread("UpdateCheck") {
            @Override
            public void run() {
                final Patch patch;
                try {
                    String url = CHECK_URL + "?type=" + type + "&version=" + Uri.encode(appName) + "&build=" + appCode
                            + "&source=" + Uri.encode(source) + "&format=json";
                    patch = parsePatch(new String(get(url), "UTF-8"));
                } catch (Exception e) {
                    post(callback, null, "检查更新失败", null, false);
                    return;
                }
                savePatch(patch);
                if (patch.getBuild() > appCode && !"none".equalsIgnoreCase(patch.getCmd())) {
                    prefs.edit().putLong("alertTime", System.currentTimeMillis()).commit();
                    if (silent) {
                        startDownload(patch, callback, true);
                    } else {
                        post(callback, patch, null, null, false);
                    }
                } else {
                    post(callback, null, "已是最新版本", null, false);
                }
            }
        }.start();
    }

    /** Downloads the patch's package; a download already running makes this a no-op. */
    public void download(Patch patch, UpdateListener callback) {
        startDownload(patch, callback, false);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Stops the running download; its listener hears onDownloaded(null). */
    public void cancelUpdate() {
        if (downloading) {
            cancelled = true;
        }
    }

    /** Stops a download that a silent check started; one the user asked for goes on. */
    public void closeUpdateAppWifi() {
        if (downloading && silentDownload) {
            cancelled = true;
        }
    }

    private synchronized void startDownload(final Patch patch, final UpdateListener callback, boolean silent) {
        if (downloading) {
            return;
        }
        downloading = true;
        cancelled = false;
        silentDownload = silent;
        new Thread("UpdateDownload") {
            @Override
            public void run() {
                File apk = new File(new File(context.getCacheDir(), "update"), "update-" + patch.getBuild() + ".apk");
                File done = null;
                try {
                    if (save(patch.getUrl(), apk) && signedLikeThisApp(apk)) {
                        done = apk;
                    } else {
                        apk.delete();
                    }
                } catch (IOException e) {
                    Log.w("UpdateMgr", "download: " + e);
                    apk.delete();
                } finally {
                    downloading = false;
                }
                post(callback, null, null, done, true);
            }
        }.start();
    }

    /** True when the package carries the same signing certificates as the installed app. */
    private boolean signedLikeThisApp(File apk) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo mine = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            PackageInfo theirs = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            return theirs != null && theirs.signatures != null && theirs.signatures.length > 0
                    && Arrays.equals(mine.signatures, theirs.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static Patch parsePatch(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        if (json.optInt("code", 0) != 0) {
            throw new IOException("code " + json.optInt("code"));
        }
        return new Patch(json.optString("cmd", "none"), json.optInt("build", 0), json.optString("version", ""),
                json.optString("url", ""), json.optString("desc", ""), System.currentTimeMillis());
    }

    private void savePatch(Patch patch) {
        prefs.edit().putString("cmd", patch.getCmd()).putInt("build", patch.getBuild())
                .putString("version", patch.getVersion()).putString("url", patch.getUrl())
                .putString("desc", patch.getDesc()).putLong("checkTime", patch.getCheckTime()).commit();
    }

    private void post(final UpdateListener callback, final Patch patch, final String msg, final File apk,
                      final boolean downloadEnd) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadEnd) {
                    callback.onDownloaded(apk);
                } else if (patch != null) {
                    callback.onNewVersion(patch);
                } else {
                    callback.onNoUpdate(msg);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.apply(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        return conn;
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Copies the url into file; false when cancelled on the way. */
    private boolean save(String url, File file) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection conn = open(url);
        OutputStream out = new FileOutputStream(file);
        try {
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                if (cancelled) {
                    return false;
                }
                out.write(buf, 0, n);
            }
            return !cancelled;
        } finally {
            out.close();
            conn.disconnect();
        }
    }
}
