package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import cn.velvinor.bookcity.BookItem;

/**
 * Shows the books in rows of numColumns covers on a ListView. Taps and long presses report the
 * book's position in the list of books.
 */
public class GridShelfAdapter extends BaseAdapter {

    public interface OnBookClickListener {
        void onBookClick(int position);
    }

    public interface OnBookLongClickListener {
        boolean onBookLongClick(int position);
    }

    /** Both, for setItemListener. */
    public interface BookListener extends OnBookClickListener, OnBookLongClickListener {
    }

    protected final Context context;
    protected final List books;
    protected int numColumns = 1;
    OnBookClickListener clickListener;
    OnBookLongClickListener longClickListener;
    private AbsListView.OnScrollListener scrollListener;

    public GridShelfAdapter(Context context, List books) {
        this.context = context;
        this.books = books;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
    }

    protected int columns() {
        return numColumns;
    }

    public void setItemListener(BookListener listener) {
        clickListener = listener;
        longClickListener = listener;
    }

    /** Installed on the ListView the adapter draws into. */
    public void setScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public List getBooks() {
        return books;
    }

    @Override
    public int getCount() {
        return (books.size() + columns() - 1) / columns();
    }

    @Override
    public Object getItem(int row) {
        return books.subList(row * columns(), Math.min(books.size(), (row + 1) * columns()));
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        if (scrollListener != null && parent instanceof AbsListView) {
            ((AbsListView) parent).setOnScrollListener(scrollListener);
        }
        LinearLayout line = (LinearLayout) convertView;
        if (line == null || line.getChildCount() != columns()) {
            line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columns(); i++) {
                line.addView(BookCell.createCell(context), new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < columns(); i++) {
            final int position = row * columns() + i;
            View cell = line.getChildAt(i);
            if (position >= books.size()) {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                cell.setOnLongClickListener(null);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            BookCell.bind(cell, (BookItem) books.get(position), null);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBookClick(position);
                    }
                }
            });
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return longClickListener != null && longClickListener.onBookLongClick(position);
                }
            });
        }
        return line;
    }
}
