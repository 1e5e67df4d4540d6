package cn.velvinor.webreader.reader;

import android.view.MotionEvent;

/**
 * What ReaderView asks of the screen it is on (the book callback). The note calls come from the
 * page script's thread.
 */
public interface BookCallback {
    void showLoading();

    void dismissLoading();

    void showMessage(String msg);

    /** The automatic reading position of the book, or null. */
    Bookmark findBookmark(String bookId);

    PageRegion regionAt(int x, int y);

    void closeMenu();

    void toggleMenu();

    void onReaderTouch(MotionEvent event);

    void openImage(String src);

    void onFirstPage();

    void onLastPage();

    /** operateIds as [{"operateId":id}, ...]. */
    void delNote(String json);

    void saveNote(Bookmark note);

    /** The notes of the chapter at url as [{keywords,note,start,end,color,operateId,richKeywords}, ...]. */
    String getChapterNotes(String url);

    void popNoteEdit(String noteId);

    ReaderState getState();
}
