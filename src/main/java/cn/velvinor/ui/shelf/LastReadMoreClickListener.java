package cn.velvinor.ui.shelf;

/**
 * "More" below the recent books: the shelf shows all its books.
 */
class LastReadMoreClickListener extends GridMoreClickListener {
    LastReadMoreClickListener(LastReadListViewShelf shelf) {
        super(shelf);
    }
}
