package cn.velvinor.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The share sheet's platforms: each an icon over its name.
 */
class ShareTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShareItem> items;

    ShareTypeAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ShareItem item = items.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setText(item.title);
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.drawable, 0, 0);
        view.setSelected(item.selected);
        return view;
    }
}
