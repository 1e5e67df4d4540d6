// Stand-in for the obletec reading SDK's user record: the app's user as the SDK knows it, kept in the SDK's
// preference file.
package com.obletec.sdk.model;

import android.content.Context;

import com.obletec.sdk.util.SdkConfig;

public class UserInfo {
    public String uid;
    public String account;
    public String nickname;

    public static void saveObject(Context context, UserInfo u) {
        if (context == null) {
            return;
        }
        SdkConfig.prefs(context).edit()
                .putString("user_uid", u.uid)
                .putString("user_account", u.account)
                .putString("user_nickname", u.nickname)
                .apply();
    }

    public static void clear(Context context) {
        SdkConfig.prefs(context).edit().remove("user_uid").remove("user_account").remove("user_nickname").apply();
    }
}
