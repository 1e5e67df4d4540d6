package cn.velvinor.ui.shelf;

import android.content.Context;

/**
 * A tap opens the grid shelf's book; a long press enters edit mode with it selected.
 */
class GridItemClickListener implements GridShelfAdapter.BookListener {
    private final GridViewShelf shelf;
    private final Context context;

    GridItemClickListener(GridViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onBookClick(int position) {
        shelf.openBook(position);
    }

    @Override
    public boolean onBookLongClick(int position) {
        return ShelfLoads.longPress(context, shelf.shelfListener, shelf.books, position);
    }
}
