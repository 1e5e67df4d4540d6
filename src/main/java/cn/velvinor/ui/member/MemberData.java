package cn.velvinor.ui.member;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.velvinor.user.UserManager;

/**
 * Membership of the current user as the member panel sees it, kept per user until the member
 * pages are released.
 */
public class MemberData {
    private static final Map<String, Boolean> memberCache = new HashMap<String, Boolean>();

    private final Context context;

    public MemberData(Context context) {
        this.context = context;
    }

    public boolean isMember() {
        String user = UserManager.getUSER();
        synchronized (memberCache) {
            Boolean cached = memberCache.get(user);
            if (cached == null) {
                cached = cn.velvinor.member.MemberInfo.forUser(user).isMember;
                memberCache.put(user, cached);
            }
            return cached;
        }
    }

    static void clear() {
        synchronized (memberCache) {
            memberCache.clear();
        }
    }
}
