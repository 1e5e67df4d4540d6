package cn.velvinor.webreader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import cn.velvinor.provider.data.WebBookmarkStore;
import cn.velvinor.webreader.reader.Bookmark;

/**
 * "书签": the book's bookmarks, newest first; the one picked is jumped to.
 */
class BookmarkListClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    BookmarkListClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String bookId = activity.readerView.getBookId();
        final List<Bookmark> marks = bookId == null ? null
                : WebBookmarkStore.forWorkDir(activity.workDir).queryBookmarks(bookId);
        if (marks == null || marks.isEmpty()) {
            Toast.makeText(activity, "还没有书签", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] labels = new String[marks.size()];
        for (int i = 0; i < labels.length; i++) {
            Bookmark b = marks.get(i);
            labels[i] = (b.getChapterName() == null ? "" : b.getChapterName()) + "  " + Math.round(b.getProgress() * 100) + "%";
        }
        new AlertDialog.Builder(activity).setTitle("书签").setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bookmark b = marks.get(which);
                activity.openBook(b.getBookId(), b.getChapterKey(), b.getProgress());
            }
        }).show();
    }
}
