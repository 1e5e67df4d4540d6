package cn.velvinor.webreader.reader;

/**
 * One page slot of the page manager: the place it shows.
 */
public class PageHolder {
    private Bookmark bookmark;

    public PageHolder(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }
}
