package com.belderix.iydreader.cm;

import android.content.Context;
import android.text.TextUtils;

import com.belderix.iydcore.dao.bookshelf.Book;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns CM chapter pages into the app's own book file: the ".iydt" file holds the book and its
 * chapters as JSON {"bookId","cmBookId","bookName","chapters":[{"cmChapterId","name","content"}]},
 * and "list.catalog" beside it lists the chapters [{"cmChapterId","name"}] in the order saved.
 */
public class CMWapToIydUtil {

    public static final String CATALOG_NAME = "list.catalog";

    private final Context context;

    public CMWapToIydUtil(Context context) {
        this.context = context;
    }

    /**
     * Reads a chapter page {"chapterName":..,"content":..,"nextChapterId":..}; null when the page
     * is not JSON or has no content.
     */
    public ChapterInfo getChapterInfo(String cmBookId, String cmChapterId, String page) {
        try {
            JSONObject json = new JSONObject(page);
            String content = json.optString("content", null);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            ChapterInfo info = new ChapterInfo();
            info.cmChapterId = json.optString("chapterId", cmChapterId);
            info.chapterName = json.optString("chapterName");
            info.content = content;
            info.nextChapterId = json.optString("nextChapterId", null);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds the chapter to the book file at savePath (a chapter saved before is replaced) and to the
     * catalog beside it.
     */
    public synchronized void saveChapter(Book book, String cmBookId, String cmChapterId, ChapterInfo chapter,
                                         String savePath) throws Exception {
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        JSONObject bookJson = file.exists() ? new JSONObject(read(file)) : new JSONObject();
        if (book != null) {
            bookJson.put("bookId", book.getBookId());
            bookJson.put("bookName", book.getBookName());
        }
        bookJson.put("cmBookId", cmBookId);
        JSONArray chapters = bookJson.optJSONArray("chapters");
        if (chapters == null) {
            chapters = new JSONArray();
        }
        JSONObject chapterJson = new JSONObject();
        chapterJson.put("cmChapterId", cmChapterId);
        chapterJson.put("name", chapter.chapterName);
        chapterJson.put("content", chapter.content);
        int index = indexOf(chapters, cmChapterId);
        chapters.put(index < 0 ? chapters.length() : index, chapterJson);
        bookJson.put("chapters", chapters);
        write(file, bookJson.toString());

        JSONArray catalog = new JSONArray();
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject item = new JSONObject();
            item.put("cmChapterId", chapters.getJSONObject(i).optString("cmChapterId"));
            item.put("name", chapters.getJSONObject(i).optString("name"));
            catalog.put(item);
        }
        write(new File(dir, CATALOG_NAME), catalog.toString());
    }

    private static int indexOf(JSONArray chapters, String cmChapterId) {
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject item = chapters.optJSONObject(i);
            if (item != null && TextUtils.equals(cmChapterId, item.optString("cmChapterId"))) {
                return i;
            }
        }
        return -1;
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void write(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
