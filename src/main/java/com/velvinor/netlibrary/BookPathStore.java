package com.velvinor.netlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The folder each network shelf file is downloaded to (preferences "netlibrary_paths", by file id).
 * Made while the screen is constructed, so the preferences are opened on first use.
 */
public final class BookPathStore {
    private static BookPathStore instance;
    private final Context context;
    private SharedPreferences prefs;

    private BookPathStore(Context context) {
        this.context = context;
    }

    public static synchronized BookPathStore getInstance(Context context) {
        if (instance == null) {
            instance = new BookPathStore(context);
        }
        return instance;
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("netlibrary_paths", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** The folder (ending "/") stored for the file; null when none is stored. */
    public String getPath(String fileId) throws BookPathException {
        String path = prefs().getString(fileId, null);
        if (path != null && !new File(path).isDirectory()) {
            throw new BookPathException("folder gone: " + path);
        }
        return path;
    }

    public void setPath(String fileId, String path) {
        prefs().edit().putString(fileId, path).commit();
    }
}
