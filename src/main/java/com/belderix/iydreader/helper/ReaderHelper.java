package com.belderix.iydreader.helper;

import android.content.Context;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydreader.cm.CMWapToIydUtil;
import com.belderix.iydreader.cm.ChapterInfo;

/**
 * Stores the chapters that the CM reading SDK delivers into the reader's book file.
 */
public class ReaderHelper {

    private final CMWapToIydUtil util;

    public ReaderHelper(Context context) {
        util = new CMWapToIydUtil(context);
    }

    /**
     * Saves one chapter page (the SDK's chapter JSON) into the book file at savePath; false when
     * the page holds no chapter or cannot be written.
     */
    public boolean saveChapter(Book book, String cmBookId, String cmChapterId, String page, String savePath) {
        ChapterInfo chapter = util.getChapterInfo(cmBookId, cmChapterId, page);
        if (chapter == null) {
            return false;
        }
        try {
            util.saveChapter(book, cmBookId, cmChapterId, chapter, savePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
