// Stand-in for the obletec reading SDK's service start: readies the request dispatcher.
package com.obletec.sdk.httpservice.core;

import android.content.Context;

public final class ServiceInitializer {
    private ServiceInitializer() {
    }

    public static void init(Context context) {
        ServiceRegistry.getInstance().open();
    }
}
