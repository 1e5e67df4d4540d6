package com.velvinor.iyd;

import android.view.View;

/** The catalogue tab button. */
class CatalogTabClickListener implements View.OnClickListener {
    private final TOCActivity toc;

    CatalogTabClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onClick(View v) {
        toc.setTabMode(0);
        toc.showCatalogTab();
    }
}
