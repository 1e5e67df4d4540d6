package cn.velvinor.provider.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudBookmarkSync;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;
import cn.velvinor.webreader.reader.Bookmark;
import cn.velvinor.webreader.reader.BookmarkKind;
import cn.velvinor.webreader.reader.SaveMode;

/**
 * The web reader's places in the web_bookmark table of a content provider: one automatic reading
 * position per book (_type 0), bookmarks (1) and notes (2, keyed by their _operate_id). Saving a
 * book's position also writes it to the book's shelf record (chapter, progress, time read), so the
 * shelf opens the book there. A provider that is not there reads as empty.
 */
public class WebBookmarkStore {
    static final String[] COLUMNS = {"_id", "_book_id", "_chapter_key", "_chapter_name", "_url", "_percent", "_type",
            "_keyword", "_rich_keyword", "_note", "_start", "_end", "_color", "_operate_id", "_time"};

    private final Uri uri;

    WebBookmarkStore(String authority) {
        uri = Uri.parse("content://" + authority + "/web_bookmark");
    }

    /** The store of reader work dir 1 (members' books) or of any other. */
    public static WebBookmarkStore forWorkDir(int workDir) {
        return workDir == 1 ? LocalBookmarkDatabase.getInstance() : BookmarkDatabaseCache.getInstance();
    }

    static Context context() {
        return BeldeRixApp.iydApp;
    }

    private ContentResolver resolver() {
        return context().getContentResolver();
    }

    /** The shelf whose records these books are on. */
    BookProvider shelf() {
        return new BookProvider();
    }

    Cursor query(String selection, String[] args, String order) {
        try {
            return resolver().query(uri, COLUMNS, selection, args, order);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void insert(ContentValues values) {
        try {
            resolver().insert(uri, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private int update(ContentValues values, String selection, String[] args) {
        try {
            return resolver().update(uri, values, selection, args);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void delete(String selection, String[] args) {
        try {
            resolver().delete(uri, selection, args);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static ContentValues values(Bookmark mark, int type) {
        ContentValues v = new ContentValues();
        v.put("_book_id", mark.getBookId());
        v.put("_chapter_key", mark.getChapterKey());
        v.put("_chapter_name", mark.getChapterName());
        v.put("_url", mark.getUrl());
        v.put("_percent", mark.getProgress());
        v.put("_type", type);
        v.put("_time", System.currentTimeMillis());
        if (type == BookmarkKind.NOTE) {
            v.put("_keyword", mark.keywords);
            v.put("_rich_keyword", mark.richKeywords);
            v.put("_note", mark.note);
            v.put("_start", mark.startOffset);
            v.put("_end", mark.endOffset);
            v.put("_color", mark.color);
            v.put("_operate_id", mark.noteId);
        }
        return v;
    }

    static Bookmark read(Cursor c) {
        Bookmark b = new Bookmark();
        b.rowId = c.getLong(0);
        b.setBookId(c.getString(1));
        b.setChapterKey(c.getString(2));
        b.setChapterName(c.getString(3));
        b.setUrl(c.getString(4));
        b.setProgress(c.getFloat(5));
        b.kind = c.getInt(6);
        b.keywords = c.getString(7);
        b.richKeywords = c.getString(8);
        b.note = c.getString(9);
        b.startOffset = c.getInt(10);
        b.endOffset = c.getInt(11);
        b.color = c.getString(12);
        b.noteId = c.getString(13);
        b.time = c.getLong(14);
        return b;
    }

    private List<Bookmark> list(String selection, String[] args, String order) {
        List<Bookmark> list = new ArrayList<Bookmark>();
        Cursor c = query(selection, args, order);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(read(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    /**
     * AUTO: the mark becomes the book's reading position (shelf record included). MANUAL: the mark
     * is added as a bookmark, or as a note when its kind says so.
     */
    public void saveBookmark(Bookmark mark, SaveMode mode) {
        if (mark == null || mark.getBookId() == null) {
            return;
        }
        if (mode == SaveMode.AUTO) {
            ContentValues v = values(mark, BookmarkKind.AUTO);
            String[] args = {mark.getBookId(), String.valueOf(BookmarkKind.AUTO)};
            if (update(v, "_book_id=? AND _type=?", args) == 0) {
                insert(v);
            }
            updateShelf(mark);
        } else if (mark.kind == BookmarkKind.NOTE) {
            saveNote(mark);
        } else {
            insert(values(mark, BookmarkKind.BOOKMARK));
            CloudBookmarkSync.markChanged();
        }
    }

    private void updateShelf(Bookmark mark) {
        BookProvider shelf = shelf();
        String user = UserManager.getUSER();
        BookItem item = shelf.queryBook(context(), mark.getBookId(), user);
        if (item == null) {
            // A file book is read under its path: its record is the one with that url.
            item = shelf.queryBookByUrl(context(), mark.getBookId(), user);
        }
        if (item != null) {
            item.chapterId = mark.getChapterKey();
            item.readProgress = mark.getProgress();
            item.readFlag = 1;
            item.lastReadTime = System.currentTimeMillis();
            shelf.updateBook(context(), user, item);
            CloudBookmarkSync.markChanged();
        }
    }

    /** The book's reading position, or null. */
    public Bookmark getAutoBookmark(String bookId) {
        List<Bookmark> list = list("_book_id=? AND _type=?",
                new String[]{bookId, String.valueOf(BookmarkKind.AUTO)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The book's bookmarks, newest first. */
    public List<Bookmark> queryBookmarks(String bookId) {
        return list("_book_id=? AND _type=?", new String[]{bookId, String.valueOf(BookmarkKind.BOOKMARK)},
                "_time DESC");
    }

    public void deleteBookmark(long rowId) {
        delete("_id=?", new String[]{String.valueOf(rowId)});
    }

    /** Adds the note, or rewrites the note with its operate id. */
    public void saveNote(Bookmark note) {
        if (note.noteId == null) {
            return;
        }
        ContentValues v = values(note, BookmarkKind.NOTE);
        if (update(v, "_operate_id=? AND _type=?", new String[]{note.noteId, String.valueOf(BookmarkKind.NOTE)}) == 0) {
            insert(v);
        }
        CloudBookmarkSync.markChanged();
    }

    public void deleteNote(String operateId) {
        delete("_operate_id=? AND _type=?", new String[]{operateId, String.valueOf(BookmarkKind.NOTE)});
        CloudBookmarkSync.markChanged();
    }

    /** The text written to the note, or null (no such note). */
    public String getNoteText(String operateId) {
        List<Bookmark> list = list("_operate_id=? AND _type=?",
                new String[]{operateId, String.valueOf(BookmarkKind.NOTE)}, null);
        return list.isEmpty() ? null : list.get(0).note;
    }

    public void setNoteText(String operateId, String text) {
        ContentValues v = new ContentValues();
        v.put("_note", text);
        v.put("_time", System.currentTimeMillis());
        update(v, "_operate_id=? AND _type=?", new String[]{operateId, String.valueOf(BookmarkKind.NOTE)});
        CloudBookmarkSync.markChanged();
    }

    /** The note's row (columns as COLUMNS, e.g. _rich_keyword), positioned on it; null when the store is not there. */
    public Cursor queryNotes(String operateId) {
        Cursor c = query("_operate_id=? AND _type=?", new String[]{operateId, String.valueOf(BookmarkKind.NOTE)}, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /** The notes of a chapter as the page script takes them: [{keywords,note,start,end,color,operateId,richKeywords}]. */
    public String getChapterNotes(String bookId, String chapterKey) {
        JSONArray array = new JSONArray();
        for (Bookmark b : list("_book_id=? AND _chapter_key=? AND _type=?",
                new String[]{bookId, chapterKey, String.valueOf(BookmarkKind.NOTE)}, "_start")) {
            try {
                JSONObject o = new JSONObject();
                o.put("keywords", b.keywords == null ? "" : b.keywords);
                o.put("note", b.note == null ? "" : b.note);
                o.put("start", b.startOffset);
                o.put("end", b.endOffset);
                o.put("color", b.color == null ? "" : b.color);
                o.put("operateId", b.noteId);
                o.put("richKeywords", b.richKeywords == null ? "" : b.richKeywords);
                array.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }
}
