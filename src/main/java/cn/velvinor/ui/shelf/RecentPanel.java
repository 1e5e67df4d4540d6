package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.bookcity.RecentBooks;
import cn.velvinor.ui.BookActionListener;

/**
 * A row of the last books read (up to MAX) above the recent shelf; a tap opens one.
 */
public class RecentPanel extends LinearLayout {
    static final int MAX = 4;

    private final BookActionListener listener;
    private final LinearLayout covers;

    public RecentPanel(Context context, BookActionListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText("最近阅读");
        title.setPadding(16, 8, 16, 0);
        addView(title);
        covers = new LinearLayout(context);
        covers.setOrientation(HORIZONTAL);
        addView(covers);
    }

    public void loadRecent() {
        covers.removeAllViews();
        List<BookItem> recent = RecentBooks.getInstance(getContext()).getList();
        for (int i = 0; recent != null && i < recent.size() && i < MAX; i++) {
            final BookItem book = recent.get(i);
            View cell = BookCell.createCell(getContext());
            BookCell.bind(cell, book, null);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOpenBook(book);
                    }
                }
            });
            covers.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setVisibility(covers.getChildCount() == 0 ? GONE : VISIBLE);
    }
}
