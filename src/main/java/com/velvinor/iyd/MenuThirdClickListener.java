package com.velvinor.iyd;

import android.view.View;

/** The bookmark menu's button: delete all marks of the list. */
class MenuThirdClickListener implements View.OnClickListener {
    private final TOCActivity toc;

    MenuThirdClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onClick(View v) {
        BookmarkMenu.delete(toc, true);
    }
}
