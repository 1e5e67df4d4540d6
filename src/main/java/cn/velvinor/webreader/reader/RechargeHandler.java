package cn.velvinor.webreader.reader;

/**
 * First half of a jump inside the open book: the loading sign while the place is shown.
 */
class RechargeHandler implements Runnable {
    private final ReaderView readerView;

    RechargeHandler(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.callback.showLoading();
    }
}
