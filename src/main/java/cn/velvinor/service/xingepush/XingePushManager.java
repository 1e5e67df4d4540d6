package cn.velvinor.service.xingepush;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * Registers the device with the XG push service at start; the token is logged.
 */
public final class XingePushManager {
    private XingePushManager() {
    }

    public static void register(Context context) {
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i("XingePushManager", "registered, token " + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("XingePushManager", "register failed " + errCode + ": " + msg);
            }
        });
    }
}
