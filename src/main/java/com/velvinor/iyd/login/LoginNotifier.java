package com.velvinor.iyd.login;

import com.velvinor.cloud.CloudSync;

/** Told when the signed-in account changed: the shelf and the settings are synced for it. */
public final class LoginNotifier {
    private static final LoginNotifier INSTANCE = new LoginNotifier();

    private LoginNotifier() {
    }

    public static LoginNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyLoginChanged() {
        CloudSync.getInstance().refresh();
    }
}
