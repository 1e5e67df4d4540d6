package com.velvinor.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Told when a text message went out (action of its sent PendingIntent); it unregisters itself at
 * once. For the user centre's quick registration it asks for a profile reload on the next resume;
 * for the SMS invitation it goes on with the next recipient, or ends after the last (index -1).
 */
final class SmsSentReceiver extends BroadcastReceiver {
    private final MainActivity userCenter;
    private final RecommendFriendsSMS invitation;
    private final String address;
    private final int index;

    SmsSentReceiver(MainActivity userCenter) {
        this.userCenter = userCenter;
        this.invitation = null;
        this.address = null;
        this.index = -1;
    }

    SmsSentReceiver(Context context, RecommendFriendsSMS invitation, String address, int index) {
        this.userCenter = null;
        this.invitation = invitation;
        this.address = address;
        this.index = index;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean sent = getResultCode() == Activity.RESULT_OK;
        try {
            (userCenter != null ? userCenter : invitation).unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // already gone
        }
        if (userCenter != null) {
            Toast.makeText(userCenter, sent ? "注册短信已发送" : "注册短信发送失败", Toast.LENGTH_SHORT).show();
            userCenter.setPendingRefresh(sent);
            return;
        }
        if (!sent) {
            Toast.makeText(invitation, "发送给" + address + "失败", Toast.LENGTH_SHORT).show();
        }
        if (invitation.cancelled) {
            return;
        }
        if (index == -1) {
            if (invitation.sendingDialog != null && invitation.sendingDialog.isShowing()) {
                invitation.sendingDialog.dismiss();
            }
            Toast.makeText(invitation, "邀请短信已发送", Toast.LENGTH_SHORT).show();
        } else {
            invitation.sendNext();
        }
    }
}
