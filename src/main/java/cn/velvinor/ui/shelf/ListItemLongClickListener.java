package cn.velvinor.ui.shelf;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a list row enters edit mode with its book selected.
 */
class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ListViewShelf shelf;

    ListItemLongClickListener(ListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return ShelfLoads.longPress(shelf.mContext, shelf.listener, shelf.items,
                position - shelf.listView.getHeaderViewsCount());
    }
}
