package com.velvinor.bookcity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The rows of a LinearLayoutForListView: one line of text each. */
public class ItemListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;

    public ItemListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(items[position]);
        view.setPadding(20, 16, 20, 16);
        return view;
    }
}
