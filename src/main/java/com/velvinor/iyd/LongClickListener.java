package com.velvinor.iyd;

import android.view.View;
import android.widget.Toast;

import com.velvinor.iyd.db.DatabaseHelper;

/** A long press on the page bookmarks it. */
class LongClickListener implements View.OnLongClickListener {
    private final ReaderActivity reader;

    LongClickListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public boolean onLongClick(View v) {
        if (ReaderActivity.bookView == null) {
            return false;
        }
        DatabaseHelper.getInstance().addBookmark(ReaderActivity.bookView.getCurrentBookmark(),
                DatabaseHelper.KIND_BOOKMARK);
        Toast.makeText(reader, "书签已添加", Toast.LENGTH_SHORT).show();
        return true;
    }
}
