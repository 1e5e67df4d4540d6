package com.velvinor.iyd;

import android.view.View;

/** The catalogue screen's back button. */
class BackClickListener implements View.OnClickListener {
    private final TOCActivity toc;

    BackClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onClick(View v) {
        toc.onBackPressed();
    }
}
