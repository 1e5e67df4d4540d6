package cn.velvinor.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velvinor.user.UserManager;

/** "login_success_action": the user signed in again; the page shows the user and asks the server again. */
public class LoginReceiver extends BroadcastReceiver {
    private final RechargeActivityResult activity;

    public LoginReceiver(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.userView.setText(UserManager.getUSER());
        activity.checkStatus(false, false);
    }
}
