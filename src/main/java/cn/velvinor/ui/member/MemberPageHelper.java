package cn.velvinor.ui.member;

import android.content.Context;

/**
 * Drops what the member pages keep between visits; MainTab calls it on exit.
 */
public class MemberPageHelper {
    public static void release(Context context) {
        MemberData.clear();
    }
}
