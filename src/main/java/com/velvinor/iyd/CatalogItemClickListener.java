package com.velvinor.iyd;

import android.view.View;
import android.widget.AdapterView;

/** A chapter of the flat catalogue opens in the reader. */
class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    private final TOCActivity toc;

    CatalogItemClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ReaderActivity.bookView != null) {
            ReaderActivity.bookView.loadChapter(ReaderActivity.bookView.getChapterIdAt(position));
        }
        toc.finish();
    }
}
