package com.velvinor.sunshinereader.logo.settings;

import com.velvinor.reader.zlibrary.core.options.BoolPreference;

/** The shelf's custom background picture is shown as its thumbnail (true) or as the whole picture. */
public final class LogoSettings {
    private static final BoolPreference thumbnailMode = new BoolPreference("Options", "customBgThumbnail", false);

    private LogoSettings() {
    }

    public static boolean isThumbnailMode() {
        return thumbnailMode.getValue();
    }

    public static void setThumbnailMode(boolean thumbnail) {
        thumbnailMode.setValue(thumbnail);
    }
}
