// Stand-in for the obletec reading SDK's setup values (client id and secret, channel code, redirect address),
// kept in the SDK's preference file so a later start can read them back.
package com.obletec.sdk.presenter.model;

import android.content.Context;

import com.obletec.sdk.util.SdkConfig;

public class SDKProperties {
    private final String clientID;
    private final String clientSecret;
    private final String channelCode;
    private final String redirectUri;

    public SDKProperties(String clientID, String clientSecret, String channelCode, String redirectUri) {
        this.clientID = clientID;
        this.clientSecret = clientSecret;
        this.channelCode = channelCode;
        this.redirectUri = redirectUri;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public static void saveObject(Context context, SDKProperties p) {
        SdkConfig.prefs(context).edit()
                .putString("client_id", p.clientID)
                .putString("client_secret", p.clientSecret)
                .putString("channel_code", p.channelCode)
                .putString("redirect_uri", p.redirectUri)
                .apply();
    }
}
