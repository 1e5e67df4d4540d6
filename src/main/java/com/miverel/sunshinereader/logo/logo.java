package com.miverel.sunshinereader.logo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.service.util.Md5Util;
import cn.velvinor.user.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. It starts MainTab with the extras it was given (always a Bundle, maybe empty)
 * and finishes. A book file handed over by another app (the Intent's data) is first put on the
 * shelf under "bookid" (or the MD5 of its path) and passed on with BOOK_SOURCE 1, so the shelf
 * opens it.
 */
public class logo extends Activity {
    /** Extras key: 1 = a local file opened from another app, 3 = open the book "bookid". */
    public static final String BOOK_SOURCE = "BOOK_SOURCE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent start = getIntent();
        Bundle extras = start.getExtras() == null ? new Bundle() : new Bundle(start.getExtras());
        Uri data = start.getData();
        if (data != null) {
            String bookId = putOnShelf(data, extras.getString("bookid"));
            if (bookId != null) {
                extras.putString("bookid", bookId);
                extras.putInt(BOOK_SOURCE, 1);
            }
        }
        Intent main = new Intent(this, MainTab.class);
        main.putExtras(extras);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);
        finish();
    }

    /**
     * Adds the file to the current user's shelf unless a book with its id is there already.
     * A content Uri is copied into the import directory first. Returns the id, or null when
     * the file cannot be read.
     */
    String putOnShelf(Uri data, String bookId) {
        String name = fileName(data);
        if (name == null) {
            return null;
        }
        String path;
        if ("content".equals(data.getScheme())) {
            if (bookId == null || bookId.length() == 0) {
                bookId = Md5Util.getMD5String(data.toString());
            }
            path = AppConfig.getImportDir(bookId) + name;
            if (!copy(getContentResolver(), data, new File(path))) {
                return null;
            }
        } else if (data.getScheme() == null || "file".equals(data.getScheme())) {
            path = data.getPath();
            if (path == null || !new File(path).isFile()) {
                return null;
            }
            if (bookId == null || bookId.length() == 0) {
                bookId = Md5Util.getMD5String(path);
            }
        } else {
            return null;
        }
        String user = UserManager.getUSER();
        BookProvider provider = new BookProvider();
        if (provider.findBook(this, bookId, user) == null) {
            BookItem item = new BookItem();
            item.bookid = bookId;
            int dot = name.lastIndexOf('.');
            item.name = dot > 0 ? name.substring(0, dot) : name;
            item.url = path;
            item.bookType = "local";
            item.user = user;
            item.timestamp = System.currentTimeMillis();
            provider.addBook(this, user, item);
        }
        return bookId;
    }

    private String fileName(Uri data) {
        String name = null;
        if ("content".equals(data.getScheme())) {
            Cursor c = null;
            try {
                c = getContentResolver().query(data, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    name = c.getString(0);
                }
            } catch (RuntimeException e) {
                name = null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        if (name == null) {
            name = data.getLastPathSegment();
        }
        // Only a plain file name may become part of a path.
        if (name == null || name.length() == 0 || name.contains("/") || name.equals("..") || name.equals(".")) {
            return null;
        }
        return name;
    }

    private static boolean copy(ContentResolver resolver, Uri from, File to) {
        File dir = to.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(from);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            to.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
