// Stand-in for the obletec reading SDK's access token record, kept in the SDK's preference file.
package com.obletec.sdk.model;

import android.content.Context;

import com.obletec.sdk.util.SdkConfig;

public class TokenInfo {
    public String tokenid;
    public String token_type;
    public String token_state;
    public String expires_in;
    public String ext_uid;

    public static void saveObject(Context context, TokenInfo t) {
        if (context == null) {
            return;
        }
        SdkConfig.prefs(context).edit()
                .putString("token_id", t.tokenid)
                .putString("token_type", t.token_type)
                .putString("token_state", t.token_state)
                .putString("token_expires_in", t.expires_in)
                .putString("token_ext_uid", t.ext_uid)
                .apply();
    }

    public static void clear(Context context) {
        SdkConfig.prefs(context).edit().remove("token_id").remove("token_type").remove("token_state")
                .remove("token_expires_in").remove("token_ext_uid").apply();
    }
}
