package com.velvinor.iyd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The chapters of the book open in the reader, as the reader's engine knows them. */
class CatalogAdapter extends BaseAdapter {
    private final TOCActivity toc;

    CatalogAdapter(TOCActivity toc) {
        this.toc = toc;
    }

    public int getCount() {
        return ReaderActivity.bookView == null ? 0 : ReaderActivity.bookView.getChapterCount();
    }

    public Object getItem(int position) {
        return ReaderActivity.bookView.getChapterIdAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(toc);
        String id = ReaderActivity.bookView.getChapterIdAt(position);
        row.setText(ReaderActivity.bookView.getChapterTitle(position));
        row.setTextColor(id.equals(ReaderActivity.bookView.getChapterId()) ? 0xFF1565C0 : 0xFF202020);
        row.setPadding(16, 14, 16, 14);
        return row;
    }
}
