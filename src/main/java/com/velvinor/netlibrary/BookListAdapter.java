package com.velvinor.netlibrary;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinor.sunshinereader.logo.BookItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of the network shelf list: the file's name, its size and download state ("已下载",
 * "下载中" with its percent, ...), and in selection mode a tick box.
 */
final class BookListAdapter extends BaseAdapter {
    private final MainActivity activity;
    private final List<BookItem> books = new ArrayList<BookItem>();
    private boolean selectionMode;

    BookListAdapter(MainActivity activity, Handler handler) {
        this.activity = activity;
    }

    void addBooks(BookItem[] page) {
        for (int i = 0; page != null && i < page.length; i++) {
            books.add(page[i]);
        }
        notifyDataSetChanged();
    }

    void clear() {
        books.clear();
        notifyDataSetChanged();
    }

    void remove(String fileId) {
        for (int i = books.size() - 1; i >= 0; i--) {
            if (books.get(i).id.equals(fileId)) {
                books.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    void setSelectionMode(boolean selection) {
        selectionMode = selection;
        if (!selection) {
            for (BookItem b : books) {
                b.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    /** The ticked files (selection mode). */
    List<BookItem> getSelected() {
        List<BookItem> selected = new ArrayList<BookItem>();
        for (BookItem b : books) {
            if (b.selected) {
                selected.add(b);
            }
        }
        return selected;
    }

    /** Sorts the rows by file name; again = the other way round. */
    void sortByName(final boolean descending) {
        Collections.sort(books, new Comparator<BookItem>() {
            @Override
            public int compare(BookItem a, BookItem b) {
                int c = String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
                return descending ? -c : c;
            }
        });
        notifyDataSetChanged();
    }

    /** Shows a new state of the file's download; progress -1 keeps the percent shown. */
    void updateStatus(String fileId, String status, int progress) {
        for (BookItem b : books) {
            if (b.id.equals(fileId)) {
                b.statusText = status;
                if (progress >= 0) {
                    b.progress = progress;
                }
            }
        }
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row();
        BookItem book = books.get(position);
        row.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        row.check.setChecked(book.selected);
        row.name.setText(book.name);
        row.status.setText((book.statusText == null ? "" : book.statusText) + "  " + size(book.size));
        boolean showProgress = "下载中".equals(book.statusText) || "已暂停".equals(book.statusText);
        row.progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        row.progress.setProgress(book.progress);
        return row.root;
    }

    private static String size(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format("%.1fMB", bytes / 1024f / 1024f);
        }
        return String.format("%.1fKB", bytes / 1024f);
    }

    private final class Row {
        final LinearLayout root = new LinearLayout(activity);
        final CheckBox check = new CheckBox(activity);
        final TextView name = new TextView(activity);
        final TextView status = new TextView(activity);
        final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        Row() {
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            check.setClickable(false);
            check.setFocusable(false);
            root.addView(check);
            LinearLayout text = new LinearLayout(activity);
            text.setOrientation(LinearLayout.VERTICAL);
            name.setTextSize(16);
            name.setTextColor(Color.BLACK);
            status.setTextSize(12);
            status.setTextColor(Color.DKGRAY);
            progress.setMax(100);
            text.addView(name);
            text.addView(status);
            text.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.setTag(this);
        }
    }
}
