package com.velvinor.user;

import android.view.View;
import android.widget.AdapterView;

/** An Alipay amount: its order is asked of the server. */
final class AlipayItemClickListener implements AdapterView.OnItemClickListener {
    private final Pay_easyown activity;

    AlipayItemClickListener(Pay_easyown activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < activity.payList.alipayItems.length) {
            activity.requestOrder(activity.payList.alipayItems[position]);
        }
    }
}
