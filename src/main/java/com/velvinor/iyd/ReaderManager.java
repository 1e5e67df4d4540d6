package com.velvinor.iyd;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.reader.zlibrary.core.view.ViewOptions;
import com.velvinor.readeriyd.ReaderSettings;

/**
 * The open reader's settings and page style: the view options, the day theme or the custom style
 * the user chose last (a colour pair or a picture, kept in prefs "customstyle" under the style
 * button index 9 + n and "ReaderStyleBgPic" bgPicPath&lt;n&gt;), and the background pictures.
 */
public class ReaderManager {
    /** How the background picture is laid (ReaderSettings.backgroundStyle). */
    public static int backgroundStyle;
    private static ReaderManager instance;
    public final ViewOptions viewOptions = ViewOptions.getInstance();

    public static synchronized ReaderManager getInstance() {
        if (instance == null) {
            instance = new ReaderManager();
        }
        return instance;
    }

    /** The day colours: the custom style chosen last, or the theme's colours. */
    public void applyDefaultTheme() {
        viewOptions.applyNightMode(0);
        ReaderSettings.backgroundImage = null;
        Context context = ReaderActivity.instance;
        if (context == null) {
            return;
        }
        SharedPreferences style = context.getSharedPreferences("customstyle", Context.MODE_PRIVATE);
        int index = style.getInt("buttonSelectedIndex", -1) - 9;
        if (index < 0 || !style.getBoolean("isSet" + index, false)) {
            return;
        }
        if (style.getBoolean("isPicBg" + index, false)) {
            String path = new StringPreference("ReaderStyleBgPic", "bgPicPath" + index, null).getValue();
            Bitmap picture = path == null ? null : loadBackground(path, false);
            if (picture != null) {
                ReaderSettings.backgroundImage = picture;
                ReaderSettings.backgroundStyle = backgroundStyle;
            }
        } else if (style.contains("bgColor" + index)) {
            ReaderSettings.backgroundColor = style.getInt("bgColor" + index, ReaderSettings.backgroundColor);
        }
        if (style.contains("fontColor" + index)) {
            ReaderSettings.fontColor = style.getInt("fontColor" + index, ReaderSettings.fontColor);
        }
    }

    /** The reader closed: its picture goes. */
    public void release() {
        ReaderSettings.backgroundImage = null;
        synchronized (ReaderManager.class) {
            instance = null;
        }
    }

    /** The screen changed (size, orientation, resources): the open page is laid out again. */
    public static void reset() {
        if (ReaderActivity.bookView != null) {
            ReaderActivity.bookView.refresh(true);
        }
    }

    /** The picture at path, stretched over the page; soften draws it from a quarter-size copy. */
    public static Bitmap loadBackground(String path, boolean soften) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        backgroundStyle = 0;
        if (soften && picture.getWidth() >= 4 && picture.getHeight() >= 4) {
            Bitmap small = Bitmap.createScaledBitmap(picture, picture.getWidth() / 4, picture.getHeight() / 4, true);
            picture = Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true);
        }
        return picture;
    }
}
