package cn.velvinor.webreader.reader;

/**
 * After a place's page is shown: the chapter load is over.
 */
class JumpCallback implements Runnable {
    private final ReaderView readerView;

    JumpCallback(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.bookmarkLoading = false;
        }
        readerView.callback.dismissLoading();
    }
}
