package cn.velvinor.ui.shelf;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the combined shelf's list opens the book (the header row comes first).
 */
class ListModeItemClickListener implements AdapterView.OnItemClickListener {
    private final NewGridViewShelf shelf;

    ListModeItemClickListener(NewGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shelf.openBook(position - shelf.listView.getHeaderViewsCount());
    }
}
