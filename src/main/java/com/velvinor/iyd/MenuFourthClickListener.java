package com.velvinor.iyd;

import android.view.View;

/** The bookmark menu's button: close the menu. */
class MenuFourthClickListener implements View.OnClickListener {
    private final TOCActivity toc;

    MenuFourthClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onClick(View v) {
        toc.popupMenu.dismiss();
    }
}
