package com.velvinor.bookcity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The rows of the "更多" popup: the tab names. */
class PopupTabAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;

    PopupTabAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    public int getCount() {
        return names.length;
    }

    public Object getItem(int position) {
        return names[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(names[position]);
        row.setTextSize(16);
        row.setTextColor(0xFF202020);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setPadding(16, 12, 16, 12);
        return row;
    }
}
