package cn.velvinor.webreader.reader;

/**
 * End of the text selection: the loading sign goes and the pages are drawn again.
 */
class PayResultReceiver implements Runnable {
    private final ReaderView readerView;

    PayResultReceiver(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.callback.dismissLoading();
        readerView.refreshPages();
    }
}
