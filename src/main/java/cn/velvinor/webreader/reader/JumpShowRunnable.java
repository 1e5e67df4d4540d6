package cn.velvinor.webreader.reader;

/**
 * Second half of a jump inside the open book: the place's chapter and page are shown.
 */
class JumpShowRunnable implements Runnable {
    private final ReaderView readerView;

    JumpShowRunnable(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.loadBookmarkContent();
    }
}
