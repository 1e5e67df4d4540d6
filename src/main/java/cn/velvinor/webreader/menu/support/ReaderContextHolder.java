package cn.velvinor.webreader.menu.support;

import android.content.Context;

/**
 * The reader screen while it exists (set when its book callback is made, cleared in its onDestroy),
 * for the menu helpers that have no context of their own.
 */
public final class ReaderContextHolder {
    public static Context mContext;

    private ReaderContextHolder() {
    }
}
