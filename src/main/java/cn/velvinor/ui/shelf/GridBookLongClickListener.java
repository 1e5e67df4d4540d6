package cn.velvinor.ui.shelf;

/**
 * A long press on a cover of the combined shelf enters edit mode with the book selected.
 */
class GridBookLongClickListener implements GridShelfAdapter.OnBookLongClickListener {
    private final NewGridViewShelf shelf;

    GridBookLongClickListener(NewGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public boolean onBookLongClick(int position) {
        return ShelfLoads.longPress(shelf.mContext, shelf.listener, shelf.items, position);
    }
}
