package cn.velvinor.ui.shelf;

/**
 * A letter on the grid shelf's side bar scrolls to the row of its first book.
 */
class GridSideBarListener implements LetterSelectedListener {
    private final GridViewShelf shelf;

    GridSideBarListener(GridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onLetterSelected(String letter) {
        ShelfLoads.jumpToLetter(shelf.bookListView, shelf.books, letter, 3);
    }
}
