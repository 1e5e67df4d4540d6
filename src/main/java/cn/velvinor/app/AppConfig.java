package cn.velvinor.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import cn.velvinor.service.iydsys.IydApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files, and whether the network can be used. Every directory path ends
 * in "/"; a directory is made when a file is first copied into it.
 */
public final class AppConfig {
    /** The app's data directory: its external files directory, or BeldeRix/ on the storage. */
    public static String dataPath = dataRoot();
    public static String CACHE_DIR = dataPath + "cache/";
    public static String COVER_DIR = dataPath + "cover/";
    public static String imageDir = dataPath + "image/";
    public static String chatDir = dataPath + "chat/";
    /** The web reader's picture background; a cropped picture is written there (cropOutputPath). */
    public static String backgroundImagePath = dataPath + "reader/background.png";
    public static String cropOutputPath = backgroundImagePath;
    /** The same file: a picked page colour is written there as a picture. */
    public static String filePath = backgroundImagePath;
    /** The channel this build is distributed through, sent with the update check. */
    public static final String UPDATE_SOURCE = "default";

    private AppConfig() {
    }

    private static String dataRoot() {
        File root = IydApp.app == null ? null : IydApp.app.getExternalFilesDir(null);
        if (root == null) {
            root = new File(Environment.getExternalStorageDirectory(), "BeldeRix");
        }
        return root.getAbsolutePath() + "/";
    }

    /** True while a network connection is up. */
    public static boolean isAvailable() {
        if (IydApp.app == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) IydApp.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Directory of a downloaded book's files. */
    public static String getBookDir(String bookId) {
        return dataPath + "book/" + bookId + "/";
    }

    public static String getBookPath(String bookId) {
        return getBookDir(bookId);
    }

    /** Directory of a book file imported from the device or the cloud. */
    public static String getImportDir(String bookId) {
        return dataPath + "import/" + bookId + "/";
    }

    public static String getBookFolder(String bookId) {
        return getImportDir(bookId);
    }

    /** The web reader's cache directory for members' books (work dir 1). */
    public static String getPersonalWorkDir() {
        return dataPath + "webreader/member/";
    }

    /** The web reader's cache directory for all other books (unpacked EPUB files). */
    public static String getDefaultWorkDir() {
        return dataPath + "webreader/default/";
    }

    /** Copies src to dest, making dest's directory; false when it cannot. */
    public static boolean copyFile(String src, String dest) {
        File target = new File(dest);
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** Home of the app's own web pages; their urls carry the common params already. */
    public static String getServerUrl() {
        return "http://s.reader.example/";
    }

    /** Told when the user's liked book type changes, so the book city shows books of it. */
    public interface RefreshListener {
        void onRefresh();
    }

    private static RefreshListener refreshListener;

    public static RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public static void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }
}
