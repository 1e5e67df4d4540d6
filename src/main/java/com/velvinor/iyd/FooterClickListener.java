package com.velvinor.iyd;

import android.view.View;

/** A tap on the footer tip closes it. */
class FooterClickListener implements View.OnClickListener {
    private final ReaderActivity reader;

    FooterClickListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        reader.footerPanel.setVisibility(View.GONE);
    }
}
