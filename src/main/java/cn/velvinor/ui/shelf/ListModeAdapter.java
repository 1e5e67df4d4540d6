package cn.velvinor.ui.shelf;

import android.content.Context;

import java.util.List;

import cn.velvinor.bookcity.BookItem;

/**
 * The combined shelf's list. Mode 0 shows the author; another mode shows the book's sort
 * letter before them.
 */
public class ListModeAdapter extends ListShelfAdapter {
    private int mode;

    public ListModeAdapter(Context context, List books) {
        super(context, books);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected String describe(BookItem book) {
        String info = BookCell.describe(book);
        return mode == 0 ? info : book.sortLetter + "  " + info;
    }
}
