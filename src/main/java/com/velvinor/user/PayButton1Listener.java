package com.velvinor.user;

import android.view.View;

/** Pay_easyown's amount button 1: selects it (the list's item of 10 yuan is ordered at once). */
final class PayButton1Listener implements View.OnClickListener {
    private final Pay_easyown activity;

    PayButton1Listener(Pay_easyown activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayButton1Listener.select(activity, R.id.button_10, 10);
    }

    private static final int[] BUTTONS = {R.id.button_10, R.id.button_30, R.id.button_50, R.id.button_100,
            R.id.button_self};

    /** Marks the button viewId as the chosen one; an amount > 0 orders the list's item of that amount. */
    static void select(Pay_easyown activity, int viewId, int amount) {
        for (int id : BUTTONS) {
            activity.findViewById(id).setSelected(id == viewId);
        }
        if (amount <= 0 || activity.payAmounts == null) {
            return;
        }
        for (int i = 0; i < activity.payAmounts.length; i++) {
            if (activity.payAmounts[i] == amount) {
                activity.payListView.performItemClick(null, i, i);
                return;
            }
        }
        MessageUtils.showMessage(activity, "暂无" + amount + "元的充值项");
    }
}
