package com.velvinor.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinor.sunshinereader.logo.BookInfo;

import java.util.List;

/** The updated books: each book's name with its newest chapter (and when, if withTime). */
final class UpdateAdapter extends BaseAdapter {
    private final Context context;
    private final List items;
    private final boolean withTime;

    UpdateAdapter(Context context, List items, boolean withTime) {
        this.context = context;
        this.items = items;
        this.withTime = withTime;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        BookInfo book = (BookInfo) items.get(position);
        String text = "《" + book.bookName + "》更新至：" + book.lastChapter;
        if (withTime && book.updateTime != null && book.updateTime.length() > 0) {
            text += "\n" + book.updateTime;
        }
        row.setText(text);
        return row;
    }
}
