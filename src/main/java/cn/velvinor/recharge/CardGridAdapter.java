package cn.velvinor.recharge;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The card types of the card channel (its options, named by getCardName); a tap chooses one and
 * shows its amounts. The chosen one is orange, the others grey.
 */
public class CardGridAdapter extends BaseAdapter {
    private final RechargeActivityQuick activity;

    public CardGridAdapter(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.getOptionCount(activity.selectedIndex);
    }

    @Override
    public Object getItem(int position) {
        return activity.getOption(activity.selectedIndex, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelOption option = activity.getOption(activity.selectedIndex, position);
        TextView cell = new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setText(option == null ? "" : activity.getCardName(option.type));
        boolean chosen = position == activity.selectedPackIndex;
        cell.setSelected(chosen);
        cell.setBackgroundColor(chosen ? Color.rgb(0xFF, 0x72, 0x00) : Color.rgb(0xE0, 0xE0, 0xE0));
        cell.setTextColor(chosen ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectedCardIndex = 0;
                activity.selectPack(position);
                notifyDataSetChanged();
            }
        });
        return cell;
    }
}
