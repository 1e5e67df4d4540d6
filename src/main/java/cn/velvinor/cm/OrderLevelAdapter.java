package cn.velvinor.cm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.velvinor.bookdownload.bookpayer.ChargeItem;
import cn.velvinor.bookdownload.bookpayer.OrderGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The order levels in the charge-option grid: each level is shown as a charge item (chapter count
 * "章", price "书券", chosen or not), read from the levels each time the grid draws.
 */
public class OrderLevelAdapter extends OrderGridAdapter {
    private final List<OrderLevel> levels;
    private final List<ChargeItem> items;

    public OrderLevelAdapter(List<OrderLevel> levels, Context context) {
        this(levels, new ArrayList<ChargeItem>(), context);
    }

    private OrderLevelAdapter(List<OrderLevel> levels, List<ChargeItem> items, Context context) {
        super(items, context);
        this.levels = levels;
        this.items = items;
        sync();
    }

    private void sync() {
        items.clear();
        for (OrderLevel level : levels) {
            ChargeItem item = new ChargeItem();
            item.setCount(level.chapterCount);
            item.setUnit("章");
            item.setPrice(level.price == (int) level.price ? String.valueOf((int) level.price) : String.valueOf(level.price));
            item.setUnitText("书券");
            item.setDescription(level.msg);
            item.setChecked(level.selected);
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        sync();
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        sync();
        return super.getView(position, convertView, parent);
    }
}
