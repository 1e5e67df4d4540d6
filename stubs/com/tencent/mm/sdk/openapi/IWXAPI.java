// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (is it installed, register the app id, send a sign-in or share request); it signs in and shares nothing for real.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** True when WeChat is installed and now knows this app id. */
    boolean registerApp(String appId);

    /** True when WeChat is installed and could take the sign-in request. */
    boolean sendReq(SendAuth.Req req);

    /** True when the WeChat app is on the device. */
    boolean isWXAppInstalled();

    /** Checks the share request against the SDK's limits; true when WeChat could take it. Nothing is sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
