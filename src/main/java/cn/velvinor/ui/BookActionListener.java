package cn.velvinor.ui;

import android.content.Context;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * What a tap on a shelf book does: in edit mode it selects or unselects the book, otherwise it
 * opens the book (or downloads it first, followed by the channel). active is cleared when the app
 * exits.
 */
public class BookActionListener {
    public static boolean active;

    private final Context context;
    private final BookShelfView view;
    private final ChannelHandler channel;

    public BookActionListener(Context context, BookShelfView view, ChannelHandler channel) {
        this.context = context;
        this.view = view;
        this.channel = channel;
        active = true;
    }

    public void openBook(BookItem book) {
        if (book == null || !active) {
            return;
        }
        if (view != null && ShelfListener.isEditing(view)) {
            view.getHandler().obtainMessage(ShelfListener.MSG_TOGGLE_SELECT, book).sendToTarget();
            return;
        }
        BookOpener.open(context, book, channel);
    }

    public void onOpenBook(BookItem book) {
        openBook(book);
    }

    public void onBookSelected(BookItem book) {
        openBook(book);
    }

    public void release() {
        active = false;
        if (channel != null) {
            channel.release();
        }
    }
}
