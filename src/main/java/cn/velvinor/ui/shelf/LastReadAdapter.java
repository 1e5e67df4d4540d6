package cn.velvinor.ui.shelf;

import android.content.Context;

import java.util.List;

import cn.velvinor.bookcity.BookItem;

/**
 * The recent-reading list: each row tells when the book was last read.
 */
public class LastReadAdapter extends ListShelfAdapter {

    public LastReadAdapter(Context context, List books) {
        super(context, books);
    }

    @Override
    protected String describe(BookItem book) {
        return BookCell.describeRecent(book);
    }
}
