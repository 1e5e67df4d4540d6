package com.belderix.iyd.iydaction.bookCity;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iyddata.data.DataType;
import com.belderix.iyddata.data.IydBaseData;

/**
 * Keeps a CM book whose chapters were saved in the book table, marked downloaded.
 */
final class BookStore {

    static void markDownloaded(IydVenusApp app, Book book) {
        if (book == null) {
            return;
        }
        IydBaseData data = app.getDataManager().getData(DataType.BOOK);
        Book stored = (Book) data.querySingleData(BookDao.Properties.BookId.eq(book.getBookId()));
        if (stored == null) {
            book.setDownloaded(true);
            data.insertData(book);
        } else {
            stored.setDownloaded(true);
            data.updateData(stored);
        }
    }

    private BookStore() {
    }
}
