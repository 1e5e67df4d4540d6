package cn.velvinor.webreader.reader;

import android.view.View;

/**
 * A long press on the page starts a text selection: the page view steps aside so the web view
 * gets the touches, and the bars switch to the note tools. Back ends it (ReaderView.clearSelection).
 */
class LongPressListener implements View.OnLongClickListener {
    private final ReaderView readerView;

    LongPressListener(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public boolean onLongClick(View v) {
        readerView.pageView.longPressed = true;
        readerView.pageView.setVisibility(View.GONE);
        if (readerView.pageControl != null) {
            readerView.pageControl.hide();
        }
        return true;
    }
}
