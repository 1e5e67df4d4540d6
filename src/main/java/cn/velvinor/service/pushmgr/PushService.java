package cn.velvinor.service.pushmgr;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's own push client, the service cn.velvinor.pushservice.service.PushService
 * (declared in the manifest with that action). It is named by class name, as that service is
 * built with the push client's part of the app.
 */
public class PushService {

    static final String SERVICE_CLASS = "cn.velvinor.pushservice.service.PushService";

    public static void start(Context context) {
        Intent intent = new Intent(SERVICE_CLASS);
        intent.setClassName(context.getPackageName(), SERVICE_CLASS);
        context.startService(intent);
    }
}
