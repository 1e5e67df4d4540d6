package cn.velvinor.ui.shelf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tap on a recent row opens its book (the header rows come first).
 */
class LastReadItemClickListener implements AdapterView.OnItemClickListener {
    private final LastReadListViewShelf shelf;

    LastReadItemClickListener(LastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shelf.openBook(position - ((ListView) parent).getHeaderViewsCount());
    }
}
