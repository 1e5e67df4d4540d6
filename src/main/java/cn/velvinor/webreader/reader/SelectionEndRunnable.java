package cn.velvinor.webreader.reader;

/**
 * End of the text selection: the loading sign goes and the pages are drawn again.
 */
class SelectionEndRunnable implements Runnable {
    private final ReaderView readerView;

    SelectionEndRunnable(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.callback.dismissLoading();
        readerView.refreshPages();
    }
}
