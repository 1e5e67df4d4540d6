package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's start button while the book's detail loads: on to the download once it is known. */
class StepZeroClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    StepZeroClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        if (wizard.bookInfo != null) {
            DownloadBook.showStepOf(wizard, 1);
        } else {
            wizard.statusText.setText("正在获取图书信息，请稍候");
        }
    }
}
