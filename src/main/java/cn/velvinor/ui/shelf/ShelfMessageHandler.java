package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.ShelfListener;

/**
 * The combined shelf page's handler: server replies (41 recommendations, 42 book comments; 2
 * statistics needs nothing), the delayed refresh after the page shows (1200), and edit-mode
 * selection.
 */
class ShelfMessageHandler extends Handler {
    private final ComBinedBookShelfView view;

    ShelfMessageHandler(ComBinedBookShelfView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 41:
                if (msg.obj instanceof String) {
                    view.saveRecommendList((String) msg.obj);
                }
                break;
            case 42:
                if (msg.obj instanceof String) {
                    view.saveBookComments((String) msg.obj);
                    view.notifyShelfChanged(null, 0);
                }
                break;
            case 1200:
                view.startCloudSync();
                view.requestRecommendList();
                view.requestBooksInfo();
                break;
            case ShelfListener.MSG_SET_EDIT:
                setEditMode(view, msg.arg1 == 1);
                if (msg.obj instanceof BookItem) {
                    toggle(view, (BookItem) msg.obj);
                }
                break;
            case ShelfListener.MSG_TOGGLE_SELECT:
                toggle(view, (BookItem) msg.obj);
                break;
            default:
                break;
        }
    }

    /** The books the combined shelf shows now. */
    static List currentBooks(ComBinedBookShelfView view) {
        return view.gridShelf2 == null ? new ArrayList() : view.gridShelf2.getGridAdapter().getBooks();
    }

    /** Leaves or enters edit mode with nothing selected. */
    static void setEditMode(ComBinedBookShelfView view, boolean on) {
        clearSelection(view);
        view.setEditMode(on);
    }

    static void clearSelection(ComBinedBookShelfView view) {
        if (view.selectedBooks != null) {
            for (Object o : view.selectedBooks) {
                ((BookItem) o).selected = false;
            }
            view.selectedBooks.clear();
        }
    }

    static void toggle(ComBinedBookShelfView view, BookItem book) {
        if (view.selectedBooks == null || book == null) {
            return;
        }
        book.selected = !view.selectedBooks.contains(book);
        if (book.selected) {
            view.selectedBooks.add(book);
        } else {
            view.selectedBooks.remove(book);
        }
        // refreshShelf shows the edit bar again with "全选", so the text is set after it.
        view.refreshShelf(false);
        view.setSelectAllText(view.selectedBooks.size() > 0
                && view.selectedBooks.size() == currentBooks(view).size() ? "取消全选" : "全选");
    }
}
