package com.belderix.sendbook.adapter;

import android.view.View;

import com.belderix.sendbook.activity.SendBookMainActivity;

/**
 * A row's send (or share) button opens the send pop-up for the row's book over the list.
 */
class SendBookClickListener implements View.OnClickListener {

    private final SendBookAdapter adapter;
    private final int groupPosition;
    private final int childPosition;

    SendBookClickListener(SendBookAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        ((SendBookMainActivity) adapter.mContext).showSendBookPop(
                adapter.mGroupList.get(groupPosition).books.get(childPosition), true);
    }
}
