package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.velvinor.pullview.DensityUtil;

/**
 * The combined shelf's menu grid: icon, title and count of each entry.
 */
public class ShelfMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List items;

    public ShelfMenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = DensityUtil.dpToPx(context, 36);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(title);
        }
        ShelfMenuItem item = (ShelfMenuItem) items.get(position);
        ImageView icon = (ImageView) cell.getChildAt(0);
        if (item.getIconRes() != 0) {
            icon.setImageResource(item.getIconRes());
        } else {
            icon.setImageDrawable(null);
        }
        ((TextView) cell.getChildAt(1)).setText(item.getTitle() + item.getCountText());
        return cell;
    }
}
