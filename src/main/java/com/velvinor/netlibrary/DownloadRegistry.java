package com.velvinor.netlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvinor.sunshinereader.logo.BookItem;

import java.util.Map;

/**
 * The download id of each network shelf file (preferences "netlibrary_downloads"): the ids the
 * shared download queue knows the files by, from 1 up, kept while the app is gone.
 */
public final class DownloadRegistry {
    private static DownloadRegistry instance;
    private final SharedPreferences prefs;

    private DownloadRegistry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("netlibrary_downloads", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRegistry(context);
        }
        return instance;
    }

    /** The file's download id; -1 while it has none. */
    public synchronized int getDownloadId(BookItem book) {
        return book == null ? -1 : prefs.getInt("id_" + book.id, -1);
    }

    /** Gives the file the next download id (it keeps one it has). */
    public synchronized void add(BookItem book) {
        if (getDownloadId(book) != -1) {
            return;
        }
        int id = prefs.getInt("next", 1);
        prefs.edit().putInt("id_" + book.id, id).putInt("next", id + 1).commit();
    }

    public synchronized void remove(String fileId) {
        prefs.edit().remove("id_" + fileId).commit();
    }

    /** The file of a download id; null when no file has it. */
    public synchronized String getBookId(int downloadId) {
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("id_") && Integer.valueOf(downloadId).equals(e.getValue())) {
                return e.getKey().substring(3);
            }
        }
        return null;
    }
}
