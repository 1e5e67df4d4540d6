package cn.velvinor.ui.shelf;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.ShelfListener;

/**
 * What the shelf widgets' small helpers share: the message a load thread sends with its books,
 * putting loaded books in place, jumping to a letter, and the long press.
 */
final class ShelfLoads {
    /** obj = the loaded List of books. */
    static final int MSG_LOADED = 1;

    private ShelfLoads() {
    }

    static void replace(List target, Object loaded) {
        target.clear();
        if (loaded instanceof List) {
            target.addAll((List) loaded);
        }
    }

    /** Scrolls the list to the first book with the letter; a row holds perRow books. */
    static void jumpToLetter(ListView list, List books, String letter, int perRow) {
        int index = ShelfDataHelper.indexOfLetter(books, letter);
        if (index >= 0) {
            list.setSelection(index / perRow + list.getHeaderViewsCount());
        }
    }

    /** Long press on a book: the shelf's listener, or one for the current shelf page. */
    static boolean longPress(Context context, ShelfListener listener, List books, int position) {
        if (position < 0 || position >= books.size()) {
            return false;
        }
        if (listener == null) {
            if (BookShelfView.sInstance == null) {
                return false;
            }
            listener = new ShelfListener(context, BookShelfView.sInstance);
        }
        listener.onBookLongClick((BookItem) books.get(position));
        return true;
    }
}
