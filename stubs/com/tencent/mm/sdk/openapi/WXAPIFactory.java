// Stand-in for the WeChat SDK's WXAPIFactory: makes an IWXAPI that looks for the WeChat app on the device,
// accepts the app id only when it is installed and checks (but does not send) share requests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                if (context == null || id == null || id.length() == 0) {
                    return false;
                }
                return installed();
            }

            @Override
            public boolean sendReq(com.tencent.mm.sdk.modelmsg.SendAuth.Req req) {
                return req != null && context != null && installed();
            }

            @Override
            public boolean isWXAppInstalled() {
                return context != null && installed();
            }

            @Override
            public boolean sendReq(com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req) {
                return isWXAppInstalled() && req != null && req.checkArgs();
            }

            private boolean installed() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                return true;
            }
        };
    }
}
