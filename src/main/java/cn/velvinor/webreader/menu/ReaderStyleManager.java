package cn.velvinor.webreader.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webreader.reader.ReaderColorStyle;
import cn.velvinor.webreader.reader.ReaderView;
import cn.velvinor.webreader.ui.WebReaderActivity;

/**
 * Applies the stored reader settings to the page: size and spacing of the text, margins, and the
 * colours: night; or the picture background (backId 9, isPicBg); or the picked colours (backId 9,
 * isSet); or the colour style chosen.
 */
public final class ReaderStyleManager {
    private ReaderStyleManager() {
    }

    public static void applyStyle(WebReaderActivity activity, boolean refresh) {
        ReaderView rv = activity.readerView;
        if (rv == null || rv.callback == null) {
            return;
        }
        int size = ReaderSettings.getFontSize();
        rv.setFontSize(size);
        activity.logFontSize(size);
        rv.setLineHeight2(ReaderSettings.getLineSpacing());
        rv.setLetterSpacing2(ReaderSettings.getLetterSpacing());
        rv.setPadding(ReaderSettings.getParagraphSpacing());
        rv.setTopPadding(ReaderSettings.getTopPadding());
        rv.setBottomPadding(ReaderSettings.getBottomPadding());
        rv.setHorizontalPaddingPx(ReaderSettings.getSidePadding());
        applyColors(activity, rv);
        if (refresh) {
            rv.refreshPages();
        }
    }

    private static void applyColors(WebReaderActivity activity, ReaderView rv) {
        boolean custom = BeldeRixApp.iydSysService.getInt("backId", 1) == 9;
        if (WebReaderActivity.getDayNightMode() == 1) {
            rv.setBackgroundDrawable(null);
            activity.setBatteryColor(ReaderColorStyle.NIGHT);
            rv.applyColorStyle("none", ReaderColorStyle.getColorStyle(ReaderColorStyle.NIGHT), ReaderColorStyle.NIGHT);
        } else if (custom && ReaderBackgroundManager.hasCustomBackground()) {
            ReaderBackgroundManager.applyBackground(ReaderBackgroundManager.getCustomBackground(), activity);
            activity.setBatteryColor(ReaderColorStyle.CUSTOM);
            rv.applyColorStyle("transparent", ReaderColorStyle.getColorStyle(ReaderColorStyle.CUSTOM), ReaderColorStyle.CUSTOM);
        } else if (custom && BeldeRixApp.iydSysService.getBoolean("isSet", false)) {
            rv.setBackgroundDrawable(null);
            activity.setBatteryColor(ReaderColorStyle.CUSTOM);
            rv.applyColorStyle("none", ReaderColorStyle.getColorStyle(ReaderColorStyle.CUSTOM), ReaderColorStyle.CUSTOM);
        } else {
            int style = ReaderSettings.getColorStyle();
            rv.setBackgroundDrawable(null);
            activity.setBatteryColor(style);
            rv.applyColorStyle("none", ReaderColorStyle.getColorStyle(style), style);
        }
    }

    /**
     * The picture at path, scaled down to about the screen's size; with keep it becomes the reader's
     * picture background. null when it cannot be read.
     */
    public static Bitmap loadBackground(Context context, String path, boolean keep) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int screen = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= screen && screen > 0) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap != null && keep) {
            ReaderBackgroundManager.setCustomBackground(context, bitmap);
        }
        return bitmap;
    }
}
