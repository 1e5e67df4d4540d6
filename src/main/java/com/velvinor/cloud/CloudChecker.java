package com.velvinor.cloud;

import android.content.Context;

import com.velvinor.user.UserInfo;

/** Whether the shelf is synced with the cloud: only for a signed-in user. */
public class CloudChecker {
    public CloudChecker(Context context) {
    }

    public boolean isEnabled() {
        String user = UserInfo.getUserId();
        return user != null && user.length() > 0;
    }
}
