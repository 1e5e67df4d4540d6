package cn.velvinor.recharge;

import android.view.View;

/** The confirm panel's confirm button: submits the card to its pay url. */
public class CardSubmitListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public CardSubmitListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cardPanel.setVisibility(View.GONE);
        ChannelOption option = activity.getOption(activity.selectedIndex, activity.selectedPackIndex);
        activity.lastPayType = option == null || option.type == null ? "" : option.type;
        activity.submitCard();
    }
}
