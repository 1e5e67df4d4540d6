package com.velvinor.iyd;

import android.view.View;

/** The bookmark menu's button: open the mark. */
class MenuFirstClickListener implements View.OnClickListener {
    private final TOCActivity toc;

    MenuFirstClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onClick(View v) {
        BookmarkMenu.open(toc);
    }
}
