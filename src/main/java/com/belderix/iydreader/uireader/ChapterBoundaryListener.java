package com.belderix.iydreader.uireader;

/**
 * Told by the page buffer when the reader comes to a chapter's first or last page (pageKey:
 * ChapterPage.getPageKey()).
 */
public interface ChapterBoundaryListener {

    void onFirstChapter(String pageKey);

    void onChapterReached(String pageKey);
}
