// Stand-in for the obletec reading SDK's start in its service process: gives the SDK configuration the context.
package com.obletec.sdk.init;

import android.content.Context;

import com.obletec.sdk.util.SdkConfig;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context) {
        SdkConfig.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
