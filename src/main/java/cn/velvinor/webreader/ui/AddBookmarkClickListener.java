package cn.velvinor.webreader.ui;

import android.view.View;
import android.widget.Toast;

import cn.velvinor.provider.data.WebBookmarkStore;
import cn.velvinor.webreader.reader.Bookmark;
import cn.velvinor.webreader.reader.BookmarkKind;
import cn.velvinor.webreader.reader.SaveMode;

/**
 * "加书签": the page shown becomes a bookmark.
 */
class AddBookmarkClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    AddBookmarkClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bookmark place = activity.readerView.getBookmark();
        if (place == null) {
            return;
        }
        Bookmark mark = place.copy();
        mark.kind = BookmarkKind.BOOKMARK;
        WebBookmarkStore.forWorkDir(activity.workDir).saveBookmark(mark, SaveMode.MANUAL);
        Toast.makeText(activity, "已添加书签", Toast.LENGTH_SHORT).show();
    }
}
