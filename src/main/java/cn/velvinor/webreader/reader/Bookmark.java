package cn.velvinor.webreader.reader;

import java.util.List;

import cn.velvinor.webreader.epub.ChapterEntry;

/**
 * A place in a book: the book (its id, or the path of its file), the chapter (its key; the reader's
 * intent calls it chapterid), and the position inside the chapter as a fraction 0..1 (progress;
 * the intent calls it percent). While a chapter is shown it also carries the chapter's page count
 * and the page shown; the page and the progress follow each other. Saved as the automatic reading
 * position, as a bookmark or, with the note fields, as a note (kind, BookmarkKind).
 */
public class Bookmark {
    private String bookId;
    private String chapterKey;
    private String chapterName;
    private String url;
    private float progress;
    private int totalPages;
    private int currentPage;
    private int chapterStart;
    private int nextStatus;
    private int prevStatus;

    /** Set while the next or previous chapter is being loaded; page turns wait for it. */
    public boolean chapterSwitching;
    /** The chapter being loaded opens on its last page (turning back from a chapter's first page). */
    public boolean jumpToLastPage;

    public int kind = BookmarkKind.AUTO;
    public long rowId = -1;
    public long time;
    public String keywords;
    public String note;
    public int startOffset;
    public int endOffset;
    public String color;
    public String noteId;
    public String richKeywords;

    public Bookmark() {
    }

    /** A copy of the place (not of the note fields); the kind is a plain position. */
    public Bookmark copy() {
        Bookmark b = new Bookmark();
        b.bookId = bookId;
        b.chapterKey = chapterKey;
        b.chapterName = chapterName;
        b.url = url;
        b.progress = progress;
        b.totalPages = totalPages;
        b.currentPage = currentPage;
        b.nextStatus = nextStatus;
        b.prevStatus = prevStatus;
        return b;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /** The book's file path (or id): the same value as the book id. */
    public void setPath(String path) {
        this.bookId = path;
    }

    public String getChapterKey() {
        return chapterKey;
    }

    public void setChapterKey(String chapterKey) {
        this.chapterKey = chapterKey;
    }

    public String getChapterId() {
        return chapterKey;
    }

    public void setChapterId(String chapterId) {
        this.chapterKey = chapterId;
    }

    /** The passage of a note, without spaces. */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    public float getPercent() {
        return progress;
    }

    public void setPercent(float percent) {
        setProgress(percent);
    }

    /** Takes the position over and places the page on it (when the page count is known). */
    public void setScrollProgress(float progress) {
        setProgress(progress);
        if (totalPages > 0) {
            currentPage = Math.round(this.progress * (totalPages - 1));
        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Page 0 is progress 0 and the last page progress 1 (with one page: 0). */
    public void setCurrentPage(int page) {
        this.currentPage = page;
        progress = totalPages > 1 ? Math.max(0f, Math.min(1f, page / (float) (totalPages - 1))) : 0f;
    }

    public int getChapterStart() {
        return chapterStart;
    }

    public void setChapterStart(int chapterStart) {
        this.chapterStart = chapterStart;
    }

    /** 2: there is no next chapter. */
    public int getNextStatus() {
        return nextStatus;
    }

    public void setNextStatus(int nextStatus) {
        this.nextStatus = nextStatus;
    }

    /** 2: there is no previous chapter. */
    public int getPrevStatus() {
        return prevStatus;
    }

    public void setPrevStatus(int prevStatus) {
        this.prevStatus = prevStatus;
    }

    private static int indexOf(Bookmark mark, List chapters) {
        if (mark == null || chapters == null || mark.getChapterKey() == null) {
            return -1;
        }
        for (int i = 0; i < chapters.size(); i++) {
            if (mark.getChapterKey().equals(((ChapterEntry) chapters.get(i)).chapterKey)) {
                return i;
            }
        }
        return -1;
    }

    /** The chapter before the mark's, or null at the first (or an unknown) chapter. */
    public static ChapterEntry findPreviousChapter(Bookmark mark, List chapters) {
        int i = indexOf(mark, chapters);
        return i > 0 ? (ChapterEntry) chapters.get(i - 1) : null;
    }

    /** The chapter after the mark's, or null at the last (or an unknown) chapter. */
    public static ChapterEntry findNextChapter(Bookmark mark, List chapters) {
        int i = indexOf(mark, chapters);
        return i >= 0 && i + 1 < chapters.size() ? (ChapterEntry) chapters.get(i + 1) : null;
    }

    @Override
    public String toString() {
        return "Bookmark[" + bookId + " " + chapterKey + " " + progress + " page " + currentPage + "/" + totalPages
                + " kind " + kind + "]";
    }
}
