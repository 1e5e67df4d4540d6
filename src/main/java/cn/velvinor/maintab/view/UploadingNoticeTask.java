package cn.velvinor.maintab.view;

import cn.velvinor.bookcity.BookItem;

/**
 * Tells the user the book is already being uploaded.
 */
class UploadingNoticeTask implements Runnable {
    private final BookShelfView view;
    private final BookItem book;

    UploadingNoticeTask(BookShelfView view, BookItem book) {
        this.view = view;
        this.book = book;
    }

    @Override
    public void run() {
        BookShelfView.callShowMessageByCode(view, 3, "《" + book.name + "》正在上传，请稍候");
    }
}
