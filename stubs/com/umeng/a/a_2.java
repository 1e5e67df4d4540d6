// Stand-in for the Umeng analytics agent under the short names the older screens call: a = onPause / onEvent, b = onResume (see MobclickAgent).
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a_2 {
    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
