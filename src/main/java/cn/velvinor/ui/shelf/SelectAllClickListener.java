package cn.velvinor.ui.shelf;

import android.view.View;

import java.util.List;

import cn.velvinor.bookcity.BookItem;

/**
 * "全选" selects every book the combined shelf shows; when all are selected it unselects them.
 */
class SelectAllClickListener implements View.OnClickListener {
    private final ComBinedBookShelfView view;

    SelectAllClickListener(ComBinedBookShelfView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        List books = ShelfMessageHandler.currentBooks(view);
        boolean selectAll = books.isEmpty() || view.selectedBooks.size() != books.size();
        ShelfMessageHandler.clearSelection(view);
        if (selectAll) {
            for (Object o : books) {
                ((BookItem) o).selected = true;
                view.selectedBooks.add(o);
            }
        }
        // refreshShelf shows the edit bar again with "全选", so the text is set after it.
        view.refreshShelf(false);
        view.setSelectAllText(selectAll && !books.isEmpty() ? "取消全选" : "全选");
    }
}
