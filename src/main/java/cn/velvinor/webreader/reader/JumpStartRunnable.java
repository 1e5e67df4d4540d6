package cn.velvinor.webreader.reader;

/**
 * First half of a jump inside the open book: the loading sign while the place is shown.
 */
class JumpStartRunnable implements Runnable {
    private final ReaderView readerView;

    JumpStartRunnable(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.callback.showLoading();
    }
}
