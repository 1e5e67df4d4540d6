// Stand-in for the obletec reading SDK's service helper: keeps the service's context while it runs; release stops the request dispatcher.
package com.obletec.sdk.httpservice.helper;

import android.content.Context;

import com.obletec.sdk.httpservice.core.ServiceRegistry;

public final class ServiceHelper {
    private static volatile Context context;

    private ServiceHelper() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static void release() {
        ServiceRegistry.getInstance().close();
        context = null;
    }
}
