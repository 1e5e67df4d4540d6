package cn.velvinor.ui.shelf;

/**
 * A tap on a cover of the combined shelf opens the book.
 */
class GridBookClickListener implements GridShelfAdapter.OnBookClickListener {
    private final NewGridViewShelf shelf;

    GridBookClickListener(NewGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onBookClick(int position) {
        shelf.openBook(position);
    }
}
