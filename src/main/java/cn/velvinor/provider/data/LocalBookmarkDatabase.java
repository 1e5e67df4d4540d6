package cn.velvinor.provider.data;

import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CmBookProvider;

/**
 * The places of the web reader's work dir 1, the members' books (provider
 * com.belderix.subscriptionWebreader); their shelf records are on the member shelf.
 */
public class LocalBookmarkDatabase extends WebBookmarkStore {
    private static LocalBookmarkDatabase instance;

    private LocalBookmarkDatabase() {
        super("com.belderix.subscriptionWebreader");
    }

    public static synchronized LocalBookmarkDatabase getInstance() {
        if (instance == null) {
            instance = new LocalBookmarkDatabase();
        }
        return instance;
    }

    @Override
    BookProvider shelf() {
        return new CmBookProvider();
    }
}
