package cn.velvinor.ui.shelf;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a row of the combined shelf's list enters edit mode with the book selected.
 */
class ListModeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final NewGridViewShelf shelf;

    ListModeItemLongClickListener(NewGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return ShelfLoads.longPress(shelf.mContext, shelf.listener, shelf.items,
                position - shelf.listView.getHeaderViewsCount());
    }
}
