package com.velvinor.iyd;

import android.view.View;
import android.widget.AdapterView;

import com.miverel.mupdf.MuPDFActivity;

/** An entry of a PDF's outline: its page in the PDF view. */
class OutlineItemClickListener implements AdapterView.OnItemClickListener {
    private final TOCActivity toc;

    OutlineItemClickListener(TOCActivity toc) {
        this.toc = toc;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (toc.outlineItems != null && position < toc.outlineItems.length && MuPDFActivity.mDocView != null) {
            MuPDFActivity.mDocView.setDisplayedViewIndex(toc.outlineItems[position].page);
        }
        toc.finish();
    }
}
