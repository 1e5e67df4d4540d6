package cn.velvinor.webreader.reader;

import cn.velvinor.webreader.epub.ChapterEntry;

/**
 * The page slots of the page view: the current page, and the page shown before the last turn
 * (secondary; null until the first turn). isForward tells the direction of the last turn.
 */
public class PageManager {
    final ReaderView readerView;
    public final PageLoader pageLoader;
    private PageHolder current;
    private PageHolder secondary;
    public boolean isForward = true;

    PageManager(ReaderView readerView) {
        this.readerView = readerView;
        this.pageLoader = new PageLoader(readerView);
    }

    public PageHolder getCurrentHolder() {
        return current;
    }

    public PageHolder getSecondaryHolder() {
        return secondary;
    }

    /** Shows mark as the book's first page: no previous page is kept. */
    void open(Bookmark mark) {
        secondary = null;
        current = new PageHolder(mark);
        pageLoader.load(current, mark);
    }

    /** Keeps the place shown before a turn in the direction given. */
    void turned(boolean forward) {
        isForward = forward;
        if (current != null && current.getBookmark() != null) {
            secondary = new PageHolder(current.getBookmark().copy());
        }
    }

    public void loadNextChapter() {
        loadChapter(true);
    }

    public void loadPrevChapter() {
        loadChapter(false);
    }

    private void loadChapter(boolean next) {
        Bookmark mark = current == null ? null : current.getBookmark();
        if (mark == null || readerView.epubBook == null) {
            return;
        }
        ChapterEntry chapter = next ? Bookmark.findNextChapter(mark, readerView.epubBook.getChapterList())
                : Bookmark.findPreviousChapter(mark, readerView.epubBook.getChapterList());
        if (chapter == null) {
            return;
        }
        turned(next);
        mark.chapterSwitching = true;
        mark.jumpToLastPage = !next;
        mark.setChapterKey(chapter.chapterKey);
        mark.setProgress(next ? 0 : 1);
        readerView.callback.showLoading();
        pageLoader.load(current, mark);
    }

    /** The view left the window: the slots are emptied. */
    public void release() {
        current = null;
        secondary = null;
    }
}
