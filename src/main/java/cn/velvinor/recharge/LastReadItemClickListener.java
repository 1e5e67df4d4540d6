package cn.velvinor.recharge;

import android.view.View;
import android.widget.AdapterView;

/** An item of an SMS or option list: pays it at its pay url. */
public class LastReadItemClickListener implements AdapterView.OnItemClickListener {
    private final RechargeActivityQuick activity;
    private final ChannelOption option;

    public LastReadItemClickListener(RechargeActivityQuick activity, ChannelOption option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pay(activity, option, position);
    }

    static void pay(RechargeActivityQuick activity, ChannelOption option, int position) {
        if (option.items == null || position < 0 || position >= option.items.length) {
            return;
        }
        activity.lastPayType = option.type == null ? "" : option.type;
        activity.submitPayment(option.items[position].payUrl, null);
    }
}
