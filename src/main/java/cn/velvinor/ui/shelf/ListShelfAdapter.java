package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import cn.velvinor.bookcity.BookItem;

/**
 * One shelf book per row: cover, name and author.
 */
public class ListShelfAdapter extends BaseAdapter {
    protected final Context context;
    protected final List books;

    public ListShelfAdapter(Context context, List books) {
        this.context = context;
        this.books = books;
    }

    public List getBooks() {
        return books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected String describe(BookItem book) {
        return BookCell.describe(book);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : BookCell.createRow(context);
        BookItem book = (BookItem) books.get(position);
        BookCell.bind(row, book, describe(book));
        return row;
    }
}
