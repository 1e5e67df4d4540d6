package com.velvinor.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A phone-card amount: the card's number and password are asked for (request 15). */
final class EasyownItemClickListener implements AdapterView.OnItemClickListener {
    private final Pay_easyown activity;

    EasyownItemClickListener(Pay_easyown activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.payList.cardItems.length) {
            return;
        }
        Intent intent = new Intent(activity, Pay_easyown_confirm.class);
        intent.putExtra("pid", activity.payList.cardItems[position].id);
        intent.putExtra("title", activity.payNames[position]);
        intent.putExtra("IsQuickPay", activity.isQuickPay);
        activity.startActivityForResult(intent, 15);
    }
}
