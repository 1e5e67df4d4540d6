package cn.velvinor.recharge;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The amounts of the chosen card type; a tap chooses the amount that the card pays. The chosen
 * one is orange, the others grey.
 */
public class DigitalGridAdapter extends BaseAdapter {
    private final RechargeActivityQuick activity;

    public DigitalGridAdapter(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    private ChannelOption.Item[] items() {
        ChannelOption option = activity.getOption(activity.selectedIndex, activity.selectedPackIndex);
        return option == null || option.items == null ? new ChannelOption.Item[0] : option.items;
    }

    @Override
    public int getCount() {
        return items().length;
    }

    @Override
    public Object getItem(int position) {
        return items()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setText(items()[position].title);
        boolean chosen = position == activity.selectedCardIndex;
        cell.setSelected(chosen);
        cell.setBackgroundColor(chosen ? Color.rgb(0xFF, 0x72, 0x00) : Color.rgb(0xE0, 0xE0, 0xE0));
        cell.setTextColor(chosen ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectedCardIndex = position;
                notifyDataSetChanged();
            }
        });
        return cell;
    }
}
