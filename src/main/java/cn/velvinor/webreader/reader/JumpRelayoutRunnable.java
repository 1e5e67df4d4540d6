package cn.velvinor.webreader.reader;

/**
 * Runs once the chapter of a jump is laid out again: the place takes the new page count and its
 * page is shown.
 */
class JumpRelayoutRunnable implements Runnable {
    private final ReaderView readerView;

    JumpRelayoutRunnable(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.pendingKey = null;
        Bookmark mark = readerView.getBookmark();
        if (mark != null && readerView.selectionWebView != null) {
            mark.setTotalPages(readerView.selectionWebView.getTotalPages());
            mark.setCurrentPage(Math.min(mark.getCurrentPage(), Math.max(0, mark.getTotalPages() - 1)));
            readerView.restoreBookmarkPage();
        }
    }
}
