package cn.velvinor.webreader.reader;

import java.util.List;

import cn.velvinor.webreader.epub.EpubBook;
import cn.velvinor.webreader.epub.ChapterEntry;

/**
 * Lays out chapters in the reader's web view and shows the laid-out page of a slot.
 */
public class PageLoader {
    private final ReaderView readerView;

    PageLoader(ReaderView readerView) {
        this.readerView = readerView;
    }

    /**
     * Loads the chapter of mark into the web view for holder. An unknown chapter key opens the
     * first chapter. The page count arrives later from the page script (updatePageCountStart).
     */
    public void load(PageHolder holder, Bookmark mark) {
        holder.setBookmark(mark);
        EpubBook book = readerView.epubBook;
        SelectionWebView webView = readerView.selectionWebView;
        if (book == null || webView == null || book.getChapterList().isEmpty()) {
            readerView.callback.dismissLoading();
            readerView.callback.showMessage("书籍文件可能被删除");
            return;
        }
        List chapters = book.getChapterList();
        ChapterEntry chapter = book.getChapter(mark.getChapterKey());
        if (chapter == null) {
            chapter = (ChapterEntry) chapters.get(0);
            mark.setProgress(0);
        }
        mark.setChapterKey(chapter.chapterKey);
        mark.setChapterName(chapter.label);
        mark.setUrl(chapter.getUrl());
        mark.setTotalPages(0);
        mark.setPrevStatus(Bookmark.findPreviousChapter(mark, chapters) == null ? 2 : 0);
        mark.setNextStatus(Bookmark.findNextChapter(mark, chapters) == null ? 2 : 0);
        webView.loadChapter(mark, book.buildPage(chapter));
    }

    /**
     * Shows the page of holder's place in the laid-out chapter. After a turn past the end of a
     * chapter (NEXT, PREVIOUS) the page view plays the turn; FIRST and NOTHING just show it.
     */
    public void load(PageHolder holder, SelectionWebView webView, TaskTag tag) {
        Bookmark mark = holder.getBookmark();
        if (mark == null) {
            return;
        }
        mark.chapterSwitching = false;
        mark.jumpToLastPage = false;
        webView.goToPage(mark.getCurrentPage(), null);
        webView.setReady(true);
        readerView.callback.dismissLoading();
        if (tag == TaskTag.NEXT || tag == TaskTag.PREVIOUS) {
            readerView.pageView.startTurn(tag == TaskTag.NEXT);
        }
    }
}
