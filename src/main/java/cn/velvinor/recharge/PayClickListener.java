package cn.velvinor.recharge;

import android.view.View;

/** The pay button: pays the first item of the shown option (the default amount). */
public class PayClickListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public PayClickListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChannelOption option = activity.getOption(activity.selectedIndex, activity.selectedPackIndex);
        if (option != null && option.items != null && option.items.length > 0) {
            LastReadItemClickListener.pay(activity, option, 0);
        }
    }
}
