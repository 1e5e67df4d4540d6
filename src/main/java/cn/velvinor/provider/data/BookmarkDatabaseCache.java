package cn.velvinor.provider.data;

import java.util.HashMap;
import java.util.Map;

import cn.velvinor.webreader.reader.Bookmark;
import cn.velvinor.webreader.reader.SaveMode;

/**
 * The places of the web reader's work dir 0 (provider com.belderix.webreader), with the reading
 * positions of the books read in this session kept in memory (deleteBook forgets a book's).
 */
public class BookmarkDatabaseCache extends WebBookmarkStore {
    private static BookmarkDatabaseCache instance;
    private final Map<String, Bookmark> positions = new HashMap<String, Bookmark>();

    private BookmarkDatabaseCache() {
        super("com.belderix.webreader");
    }

    public static synchronized BookmarkDatabaseCache getInstance() {
        if (instance == null) {
            instance = new BookmarkDatabaseCache();
        }
        return instance;
    }

    /** As saveBookmark(mark, mode); with cache an AUTO position is also kept in memory. */
    public void saveBookmark(Bookmark mark, SaveMode mode, boolean cache) {
        saveBookmark(mark, mode);
        if (mode == SaveMode.AUTO && mark != null && mark.getBookId() != null) {
            synchronized (positions) {
                if (cache) {
                    positions.put(mark.getBookId(), mark.copy());
                } else {
                    positions.remove(mark.getBookId());
                }
            }
        }
    }

    @Override
    public Bookmark getAutoBookmark(String bookId) {
        synchronized (positions) {
            Bookmark mark = positions.get(bookId);
            if (mark != null) {
                return mark.copy();
            }
        }
        return super.getAutoBookmark(bookId);
    }

    /** Forgets the book's position kept in memory (the stored one stays). */
    public void deleteBook(String bookId) {
        synchronized (positions) {
            positions.remove(bookId);
        }
    }
}
