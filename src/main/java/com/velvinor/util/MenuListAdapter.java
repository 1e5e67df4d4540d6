package com.velvinor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;

/**
 * The rows of the floating menu (MenuFloatActivity.menuItems): each shows its "title" over its "info".
 */
public class MenuListAdapter extends BaseAdapter {
    private final Context context;
    private final MenuFloatActivity menu;

    public MenuListAdapter(Context context, MenuFloatActivity menu) {
        this.context = context;
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return menu.menuItems == null ? 0 : menu.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Map row = (Map) getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(row.get("title")));
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(row.get("info")));
        return view;
    }
}
