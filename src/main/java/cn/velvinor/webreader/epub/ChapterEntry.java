package cn.velvinor.webreader.epub;

/**
 * One chapter of a book: its key (the document's path inside an EPUB, or the store chapter id),
 * its title, and the file that holds it.
 */
public class ChapterEntry {
    public final String chapterKey;
    public final String label;
    public final String path;

    public ChapterEntry(String chapterKey, String label, String path) {
        this.chapterKey = chapterKey;
        this.label = label;
        this.path = path;
    }

    /** The address the page is shown under (its base for relative links and pictures). */
    public String getUrl() {
        return "file://" + path;
    }
}
