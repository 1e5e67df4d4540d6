package cn.velvinor.recharge;

import android.view.View;

/** The confirm panel's cancel button: hides the panel and keeps what was typed. */
public class CardCancelListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public CardCancelListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cardPanel.setVisibility(View.GONE);
    }
}
