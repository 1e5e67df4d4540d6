package cn.velvinor.webreader.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webreader.menu.support.ReaderContextHolder;
import cn.velvinor.webreader.ui.WebReaderActivity;

/**
 * The reader's picture background: the picture at AppConfig.backgroundImagePath, used while backId
 * is 9 and isPicBg is set. A newly loaded picture is applied when the reader shows again
 * (needsRefresh, refresh).
 */
public final class ReaderBackgroundManager {
    private static Drawable custom;
    private static boolean changed;

    private ReaderBackgroundManager() {
    }

    public static boolean hasCustomBackground() {
        return BeldeRixApp.iydSysService.getBoolean("isPicBg", false)
                && BeldeRixApp.iydSysService.getInt("backId", 1) == 9
                && new File(AppConfig.backgroundImagePath).isFile();
    }

    static synchronized void setCustomBackground(Context context, Bitmap bitmap) {
        custom = new BitmapDrawable(context.getResources(), bitmap);
        changed = true;
    }

    /** The picture background (read from its file the first time); null when there is none. */
    public static synchronized Drawable getCustomBackground() {
        if (custom == null && ReaderContextHolder.mContext != null) {
            Bitmap bitmap = ReaderStyleManager.loadBackground(ReaderContextHolder.mContext, AppConfig.backgroundImagePath, false);
            if (bitmap != null) {
                custom = new BitmapDrawable(ReaderContextHolder.mContext.getResources(), bitmap);
            }
        }
        return custom;
    }

    /** Shows the picture behind the page. */
    public static void applyBackground(Drawable background, WebReaderActivity activity) {
        if (activity.readerView != null && background != null) {
            activity.readerView.setBackgroundDrawable(background);
        }
    }

    /** Lets the picture go (it is read from its file again when needed). */
    public static synchronized void release() {
        custom = null;
    }

    public static synchronized boolean needsRefresh() {
        return changed;
    }

    public static void refresh(WebReaderActivity activity) {
        synchronized (ReaderBackgroundManager.class) {
            changed = false;
        }
        ReaderStyleManager.applyStyle(activity, true);
    }
}
