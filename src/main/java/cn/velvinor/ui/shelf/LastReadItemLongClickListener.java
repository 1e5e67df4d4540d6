package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A long press on a recent row enters edit mode with its book selected.
 */
class LastReadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final LastReadListViewShelf shelf;
    private final Context context;

    LastReadItemLongClickListener(LastReadListViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return ShelfLoads.longPress(context, shelf.shelfListener, shelf.books,
                position - ((ListView) parent).getHeaderViewsCount());
    }
}
