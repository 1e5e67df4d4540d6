package com.belderix.iydreader.uireader;

import java.util.List;

/**
 * One page of a chapter: the chapter (its id and place in the book's catalogue) and the page's index
 * in it. The page count is COUNT_UNKNOWN (-2) until the chapter is laid out; a page index of -1
 * stands for the chapter's last page until then.
 */
public class ChapterPage {

    public static final int COUNT_UNKNOWN = -2;
    /** loadState: the chapter's text is not on this device yet. */
    public static final int NOT_LOADED = 0;
    public static final int LOADED = 1;

    final String bookId;
    final String bookName;
    final String sourceId;
    final String chapterId;
    final int chapterOrder;
    int pageIndex;
    int loadState;
    /** The text of this page once laid out (null: lay it out again). */
    String cachedContent;
    private int pageCount = COUNT_UNKNOWN;
    private int offset;

    public ChapterPage(String bookId, String bookName, String sourceId, String chapterId, int chapterOrder,
            int pageIndex, int loadState) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.sourceId = sourceId;
        this.chapterId = chapterId;
        this.chapterOrder = chapterOrder;
        this.pageIndex = pageIndex;
        this.loadState = loadState;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** A known count also settles the page index (-1: the last page; past the end: the last page). */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        if (pageCount > 0 && (pageIndex < 0 || pageIndex >= pageCount)) {
            pageIndex = pageCount - 1;
        }
    }

    /** Where the chapter's first page starts in its text. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public String getPageKey() {
        return chapterId + ":" + pageIndex;
    }

    /** The page must be laid out and drawn again. */
    public void invalidate() {
        cachedContent = null;
    }

    /**
     * The page after this one: the next page of the chapter, else the first page of the next chapter
     * of the catalogue (allCatalogList, or chapterList when there is no catalogue); null at the end
     * or while this chapter's page count is unknown. chapterList holds the chapters whose text is here.
     */
    public ChapterPage nextChapter(List<String> chapterList, List<String> allCatalogList) {
        if (pageCount == COUNT_UNKNOWN) {
            return null;
        }
        if (pageIndex + 1 < pageCount) {
            return sibling(pageIndex + 1);
        }
        return neighbour(chapterList, allCatalogList, 1, 0);
    }

    /** The page before this one; the previous chapter is entered at its last page. */
    public ChapterPage prevChapter(List<String> chapterList, List<String> allCatalogList) {
        if (pageIndex > 0) {
            return sibling(pageIndex - 1);
        }
        return neighbour(chapterList, allCatalogList, -1, -1);
    }

    private ChapterPage sibling(int index) {
        ChapterPage page = new ChapterPage(bookId, bookName, sourceId, chapterId, chapterOrder, index, loadState);
        page.pageCount = pageCount;
        page.offset = offset;
        return page;
    }

    private ChapterPage neighbour(List<String> chapterList, List<String> allCatalogList, int step, int index) {
        List<String> order = allCatalogList == null || allCatalogList.isEmpty() ? chapterList : allCatalogList;
        int at = order == null ? -1 : order.indexOf(chapterId);
        if (at < 0 || at + step < 0 || at + step >= order.size()) {
            return null;
        }
        String id = order.get(at + step);
        return new ChapterPage(bookId, bookName, sourceId, id, at + step, index,
                chapterList != null && chapterList.contains(id) ? LOADED : NOT_LOADED);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChapterPage)) {
            return false;
        }
        ChapterPage p = (ChapterPage) o;
        return pageIndex == p.pageIndex && String.valueOf(chapterId).equals(String.valueOf(p.chapterId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(chapterId).hashCode() * 31 + pageIndex;
    }

    @Override
    public String toString() {
        return "ChapterPage{" + getPageKey() + "/" + pageCount + "}";
    }
}
