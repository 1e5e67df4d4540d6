// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat; registerApp is all the built code calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** True when WeChat is installed and now knows this app id. */
    boolean registerApp(String appId);
}
