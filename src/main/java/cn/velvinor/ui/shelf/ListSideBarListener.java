package cn.velvinor.ui.shelf;

/**
 * A letter on the list shelf's side bar scrolls to its first book.
 */
class ListSideBarListener implements LetterSelectedListener {
    private final ListViewShelf shelf;

    ListSideBarListener(ListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onLetterSelected(String letter) {
        ShelfLoads.jumpToLetter(shelf.listView, shelf.items, letter, 1);
    }
}
