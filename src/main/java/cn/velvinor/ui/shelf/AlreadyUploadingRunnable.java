package cn.velvinor.ui.shelf;

import cn.velvinor.bookcity.BookItem;

/**
 * Tells the user the book is already being uploaded.
 */
class AlreadyUploadingRunnable implements Runnable {
    private final ComBinedBookShelfView view;
    private final BookItem book;

    AlreadyUploadingRunnable(ComBinedBookShelfView view, BookItem book) {
        this.view = view;
        this.book = book;
    }

    @Override
    public void run() {
        view.showMessageByCode(3, "《" + book.name + "》正在上传，请稍候");
    }
}
