package com.velvinor.netlibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** The folder chooser's rows: each entry's icon and name ("上一级" or a folder). */
final class FileListAdapter extends BaseAdapter {
    private final Context context;
    private final List entries;

    FileListAdapter(Context context, SelectDownLoadPath activity, List entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        Map entry = (Map) entries.get(position);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(pad);
        row.setText(String.valueOf(entry.get("context")));
        row.setCompoundDrawablesWithIntrinsicBounds((Integer) entry.get("icon"), 0, 0, 0);
        return row;
    }
}
