package com.belderix.iyd.iydaction.book;

import android.content.Context;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.event.book.BookListEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydtools.app.IydBaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a BookListEvent request with the books on the shelf (the BOOK table).
 */
public class BookListAction extends IydBaseAction {

    public BookListAction(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public void onEventBackgroundThread(BookListEvent event) {
        if (event.isRequest()) {
            List<Book> books = ((IydVenusApp) mIydApp).getDataManager().getData(DataType.BOOK).queryData();
            mEventBus.post(new BookListEvent(event.action, new ArrayList<Book>(books)));
        }
    }
}
