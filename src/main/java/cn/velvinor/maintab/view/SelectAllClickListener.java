package cn.velvinor.maintab.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.user.UserManager;

/**
 * "全选" selects every book the shelf shows; when all are selected it unselects them.
 */
class SelectAllClickListener implements View.OnClickListener {
    private final BookShelfView view;

    SelectAllClickListener(BookShelfView view) {
        this.view = view;
    }

    /** The books of the shelf widget the page shows now. */
    static List currentBooks(BookShelfView view) {
        List books = null;
        if (CloudManager.getInstance().getConfig().getShelfStyle() == ShelfStyle.MODERN) {
            books = view.gridShelf == null ? null : view.gridShelf.getGridAdapter().getBooks();
        } else if ("最近阅读".equalsIgnoreCase(UserManager.getShelfGroup())) {
            books = view.lastReadShelf == null ? null : view.lastReadShelf.getLastReadAdapter().getBooks();
        } else {
            books = view.listShelf == null ? null : view.listShelf.getAdapter().getBooks();
        }
        return books == null ? new ArrayList() : books;
    }

    @Override
    public void onClick(View v) {
        List books = currentBooks(view);
        boolean selectAll = books.isEmpty() || view.selectedItems.size() != books.size();
        ShelfRequestHandler.clearSelection(view);
        if (selectAll) {
            for (Object o : books) {
                ((BookItem) o).selected = true;
                view.selectedItems.add(o);
            }
        }
        // refreshShelf shows the edit bar again with "全选", so the text is set after it.
        view.refreshShelf(false);
        view.setSelectAllText(selectAll && !books.isEmpty() ? "取消全选" : "全选");
    }
}
