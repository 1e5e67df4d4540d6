package cn.velvinor.ui.shelf;

/** A letter on the combined grid's side bar scrolls to the row of its first book. */
class CombinedGridSideBarListener implements LetterSelectedListener {
    private final CombinedGridViewShelf shelf;

    CombinedGridSideBarListener(CombinedGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onLetterSelected(String letter) {
        ShelfLoads.jumpToLetter(shelf.listView, shelf.books, letter, 3);
    }
}
