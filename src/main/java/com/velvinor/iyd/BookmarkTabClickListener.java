package com.velvinor.iyd;

import android.view.View;

/** The bookmark tab button. */
class BookmarkTabClickListener implements View.OnClickListener {
    private final TOCActivity toc;

    BookmarkTabClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onClick(View v) {
        toc.setTabMode(1);
        toc.showBookmarkTab();
    }
}
