package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's read button: the book opens in the reader. */
class ReadClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    ReadClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.openReader(com.velvinor.sunshinereader.logo.AppConfig.bookDir + wizard.bookId + ".iyd/",
                wizard.bookInfo == null ? null : wizard.bookInfo.bookName, wizard.chapterName);
        wizard.finishWithResult();
    }
}
