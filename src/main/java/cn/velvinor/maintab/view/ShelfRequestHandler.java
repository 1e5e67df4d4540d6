package cn.velvinor.maintab.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.ShelfListener;

/**
 * The shelf page's handler: server replies (41 recommendations, 42 book comments; 2 statistics
 * needs nothing), the delayed refresh after the page shows (1200), and edit-mode selection.
 */
class ShelfRequestHandler extends Handler {
    private final BookShelfView view;

    ShelfRequestHandler(BookShelfView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 41:
                if (msg.obj instanceof String) {
                    BookShelfView.callSaveRecommendList(view, (String) msg.obj);
                }
                break;
            case 42:
                if (msg.obj instanceof String) {
                    BookShelfView.callSaveBookComments(view, (String) msg.obj);
                    view.notifyShelfChanged(null, 0);
                }
                break;
            case 1200:
                BookShelfView.callStartCloudSync(view);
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

    /** Leaves or enters edit mode with nothing selected. */
    static void setEditMode(BookShelfView view, boolean on) {
        clearSelection(view);
        view.setEditMode(on);
    }

    static void clearSelection(BookShelfView view) {
        if (view.selectedItems != null) {
            for (Object o : view.selectedItems) {
                ((BookItem) o).selected = false;
            }
            view.selectedItems.clear();
        }
    }

    static void toggle(BookShelfView view, BookItem book) {
        if (view.selectedItems == null || book == null) {
            return;
        }
        book.selected = !view.selectedItems.contains(book);
        if (book.selected) {
            view.selectedItems.add(book);
        } else {
            view.selectedItems.remove(book);
        }
        // refreshShelf shows the edit bar again with "全选", so the text is set after it.
        view.refreshShelf(false);
        view.setSelectAllText(view.selectedItems.size() > 0
                && view.selectedItems.size() == SelectAllClickListener.currentBooks(view).size() ? "取消全选" : "全选");
    }
}
