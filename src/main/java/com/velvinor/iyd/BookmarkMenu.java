package com.velvinor.iyd;

import com.velvinor.iyd.db.DatabaseHelper;
import com.velvinor.readeriyd.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * What the catalogue screen's bookmark menu does to the mark chosen (pendingList / pendingIndex):
 * open it, delete it, delete all of the list, or nothing. A deleted bookmark's change goes to the
 * cloud log (a pending "add" is taken back, else a "del" is logged).
 */
final class BookmarkMenu {
    private BookmarkMenu() {
    }

    static void open(TOCActivity toc) {
        toc.popupMenu.dismiss();
        BookmarkAdapter.open(toc, (Bookmark) toc.pendingList.get(toc.pendingIndex));
    }

    static void delete(TOCActivity toc, boolean all) {
        toc.popupMenu.dismiss();
        int kind = toc.getTabMode() == 2 ? DatabaseHelper.KIND_NOTE : DatabaseHelper.KIND_BOOKMARK;
        List marks = all ? new ArrayList(toc.pendingList) : toc.pendingList.subList(toc.pendingIndex, toc.pendingIndex + 1);
        if (kind == DatabaseHelper.KIND_BOOKMARK) {
            toc.syncCloudBookmarks(marks);
        }
        for (Object o : new ArrayList(marks)) {
            Bookmark b = (Bookmark) o;
            DatabaseHelper.getInstance().deleteBookmark(b.bookId, kind, b);
        }
        if (all) {
            toc.pendingList.clear();
        } else {
            toc.pendingList.remove(toc.pendingIndex);
        }
        if (kind == DatabaseHelper.KIND_NOTE) {
            if (toc.noteAdapter != null) {
                toc.noteAdapter.notifyDataSetChanged();
            }
            if (toc.pendingList.isEmpty()) {
                toc.showEmptyNoteHint();
            }
        } else {
            toc.bookmarkAdapter.notifyDataSetChanged();
            if (toc.pendingList.isEmpty()) {
                toc.showEmptyBookmarkHint();
            }
        }
    }
}
