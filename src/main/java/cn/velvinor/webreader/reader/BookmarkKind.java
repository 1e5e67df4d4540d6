package cn.velvinor.webreader.reader;

/**
 * The kinds of saved places (Bookmark.kind; column _type of the bookmark tables).
 */
public final class BookmarkKind {
    /** The automatic reading position, one per book. */
    public static final int AUTO = 0;
    /** A bookmark the reader added. */
    public static final int BOOKMARK = 1;
    /** A note on a passage. */
    public static final int NOTE = 2;

    private BookmarkKind() {
    }
}
