package com.velvinor.netlibrary;

import android.view.View;

/** Send: the chosen friends get the file (mode 0), are asked about (mode 2) or get the text message (mode 1). */
final class SendClickListener implements View.OnClickListener {
    private final FriendList activity;

    SendClickListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] numbers = activity.adapter == null ? new String[0] : activity.adapter.getCheckedNumbers();
        if (numbers.length == 0) {
            android.widget.Toast.makeText(activity, "请选择好友", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sendShare(numbers, activity.mode == 0 ? activity.uid : null);
    }
}
