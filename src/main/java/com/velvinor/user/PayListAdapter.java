package com.velvinor.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The rows of a pay list: each amount's name with its price in yuan. */
final class PayListAdapter extends BaseAdapter {
    private final String[] names;
    private final int[] amounts;

    PayListAdapter(String[] names, int[] amounts) {
        this.names = names == null ? new String[0] : names;
        this.amounts = amounts == null ? new int[0] : amounts;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        row.setText(names[position] + "（" + amounts[position] + "元）");
        return row;
    }
}
