package com.velvinor.iyd;

import android.view.View;

/** The bookmark menu's button: delete the mark. */
class MenuSecondClickListener implements View.OnClickListener {
    private final TOCActivity toc;

    MenuSecondClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onClick(View v) {
        BookmarkMenu.delete(toc, false);
    }
}
