package com.belderix.iydreader.uireader;

import android.content.Context;
import android.content.SharedPreferences;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydreader.cm.CMWapToIydUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chapters of the open book and where the reader left it. A ".iydt" book file (CMWapToIydUtil)
 * gives its saved chapters, and the "list.catalog" beside it the catalogue; a ".txt" file is one
 * chapter. The place read last is kept per book in the settings file "iyd_reader_position".
 */
public class BookIndex {

    static final String POSITION_PREFS = "iyd_reader_position";

    final String bookId;
    final String bookName;
    final String sourceId;
    /** Chapters whose text is here, in reading order. */
    final List<String> chapterList = new ArrayList<String>();
    /** Every chapter of the book known. */
    final List<String> catalog = new ArrayList<String>();
    private final Map<String, String> titles = new HashMap<String, String>();
    private final Map<String, String> texts = new HashMap<String, String>();
    private final Map<String, ChapterRenderer> renderers = new HashMap<String, ChapterRenderer>();
    private final ReaderCenter center;

    BookIndex(ReaderCenter center, Book book) throws IOException {
        this.center = center;
        this.bookId = book.getBookId();
        this.bookName = book.getBookName();
        this.sourceId = book.getCmBookId() != null ? book.getCmBookId() : book.getBookId();
        String path = book.getFilePath();
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no book file: " + path);
        }
        File file = new File(path);
        if (path.endsWith(".iydt")) {
            loadIydt(file);
        } else if (path.endsWith(".txt")) {
            chapterList.add("1");
            catalog.add("1");
            titles.put("1", bookName);
            texts.put("1", read(file));
        } else {
            throw new IOException("format not supported: " + path);
        }
    }

    private void loadIydt(File file) throws IOException {
        try {
            JSONArray chapters = new JSONObject(read(file)).optJSONArray("chapters");
            for (int i = 0; chapters != null && i < chapters.length(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                String id = chapter.getString("cmChapterId");
                chapterList.add(id);
                titles.put(id, chapter.optString("name"));
                texts.put(id, chapter.optString("content"));
            }
            File catalogFile = new File(file.getParentFile(), CMWapToIydUtil.CATALOG_NAME);
            if (catalogFile.isFile()) {
                JSONArray items = new JSONArray(read(catalogFile));
                for (int i = 0; i < items.length(); i++) {
                    String id = items.getJSONObject(i).getString("cmChapterId");
                    catalog.add(id);
                    if (!titles.containsKey(id)) {
                        titles.put(id, items.getJSONObject(i).optString("name"));
                    }
                }
            }
            for (String id : chapterList) {
                if (!catalog.contains(id)) {
                    catalog.add(id);
                }
            }
        } catch (JSONException e) {
            throw new IOException("not a book file: " + file, e);
        }
    }

    /**
     * The chapter's renderer, laid out at the reader's size; create: make it anew even when there is
     * one. Null for a chapter the book does not have.
     */
    ChapterRenderer findRenderer(String chapterId, boolean create) {
        if (chapterId == null || !catalog.contains(chapterId)) {
            return null;
        }
        ChapterRenderer renderer = renderers.get(chapterId);
        if (renderer == null || create) {
            renderer = new ChapterRenderer(center, chapterId, titles.get(chapterId), texts.get(chapterId));
            renderers.put(chapterId, renderer);
        }
        renderer.layout();
        return renderer;
    }

    /** The size or font changed: every chapter is laid out anew. */
    void clearRenderers() {
        renderers.clear();
    }

    /** A first page of the chapter (null: the place read last, else the first chapter). */
    ChapterPage startPage(String chapterId) {
        int pageIndex = 0;
        if (chapterId == null) {
            String saved = prefs().getString(bookId, null);
            if (saved != null && saved.indexOf('\n') > 0) {
                chapterId = saved.substring(0, saved.indexOf('\n'));
                pageIndex = Integer.parseInt(saved.substring(saved.indexOf('\n') + 1));
            }
        }
        if (chapterId == null || !catalog.contains(chapterId)) {
            chapterId = catalog.isEmpty() ? null : catalog.get(0);
            pageIndex = 0;
        }
        return chapterId == null ? null : new ChapterPage(bookId, bookName, sourceId, chapterId,
                catalog.indexOf(chapterId), pageIndex,
                chapterList.contains(chapterId) ? ChapterPage.LOADED : ChapterPage.NOT_LOADED);
    }

    /** Remembers the page as the place read last. */
    void save(ChapterPage page) {
        prefs().edit().putString(bookId, page.chapterId + "\n" + Math.max(0, page.pageIndex)).apply();
    }

    private SharedPreferences prefs() {
        return center.getContext().getSharedPreferences(POSITION_PREFS, Context.MODE_PRIVATE);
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
}
