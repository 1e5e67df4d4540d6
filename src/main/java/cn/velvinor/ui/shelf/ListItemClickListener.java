package cn.velvinor.ui.shelf;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a list row opens its book (the header rows come first).
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final ListViewShelf shelf;

    ListItemClickListener(ListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shelf.openBook(position - shelf.listView.getHeaderViewsCount());
    }
}
