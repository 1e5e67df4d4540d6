package cn.velvinor.ui.shelf;

import android.content.Context;

/** A book of the combined grid: a tap opens it, a long press goes to the shelf's listener. */
class GridItemListener implements GridShelfAdapter.BookListener {
    private final CombinedGridViewShelf shelf;
    private final Context context;

    GridItemListener(CombinedGridViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onBookClick(int position) {
        shelf.gridAdapter.selectedPosition = position;
        shelf.openBook(position);
    }

    @Override
    public boolean onBookLongClick(int position) {
        shelf.gridAdapter.selectedPosition = position;
        return ShelfLoads.longPress(context, shelf.shelfListener, shelf.books, position);
    }
}
