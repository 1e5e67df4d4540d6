package com.velvinor.sunshinereader.logo;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belderix.ad.provider.AdProvider;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.reader.zlibrary.core.options.BoolPreference;
import com.velvinor.reader.zlibrary.core.options.StringPreference;

/**
 * The older screens' settings, made once (init) by the first screen that starts: full screen, the
 * debug output switch, and the ad and menu frames at the screens' edges.
 */
public class AppConfig {
    /** Prints what the screens do (e.g. each imported book) when on. */
    public static final BoolPreference DebugFlag = new BoolPreference("Options", "debug", false);

    /** The older screens' folder on the storage (ending "/"); web pages are cached under it. */
    public static String rootPath = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "BeldeRix")
            .getAbsolutePath() + "/";
    /** Where the older screens keep downloaded books, one folder per book (ending "/"). */
    public static String bookDir = cn.velvinor.app.AppConfig.dataPath + "books/";
    /** The recommend page kept by webview.HomePage, as a file URL (and the form older WebViews took). */
    public static String indexUrl = "file://" + rootPath + "mobile/webview/bookIndex/recommand_index.html";
    public static String indexUrlCompat = "content://com.velvinor.reader.BeldeRix/mobile/webview/bookIndex/recommand_index.html";
    /** The folder the network shelf copies files to (netlibrary.SelectDownLoadPath). */
    public static final StringPreference downloadPath = new StringPreference("Options", "downloadPath", "");

    private static AppConfig instance;

    /** Screens hide the status bar when on. */
    public final BoolPreference fullScreenSetting = new BoolPreference("Options", "fullScreen", false);

    /** The count of the user's new messages the screens show ("" or "0": none). */
    public final StringPreference messageCount = new StringPreference("Options", "messageCount", "");

    /** Hints shown while a book downloads (getTip). */
    static final String[] TIPS = {"点击书页中间打开阅读菜单", "长按书页可以添加书签", "音量键可以翻页",
            "在目录中可以查看书签和笔记", "书城的书下载后会放到书架上"};

    /** Where a book file is looked for first when importing one: the device's storage. */
    public java.io.File getDefaultPath() {
        return android.os.Environment.getExternalStorageDirectory();
    }

    /** One of the hints, a different one each time. */
    public static String getTip() {
        return TIPS[(int) (System.currentTimeMillis() / 1000 % TIPS.length)];
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Called by a screen before its onCreate: makes the settings. */
    public static void init(Activity activity) {
        getInstance();
    }

    /** init, then puts the screen's window in full screen when that is set. */
    public static void applySettings(Activity activity) {
        init(activity);
        if (getInstance().fullScreenSetting.isEnabled()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Fills a screen's ad frame with the ad (once) and shows both frames. */
    public static void setupLayouts(Activity activity, FrameLayout adLayout, FrameLayout bottomLayout) {
        if (adLayout != null) {
            if (adLayout.getChildCount() == 0) {
                adLayout.addView(new AdProvider(activity).getView(), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            adLayout.setVisibility(View.VISIBLE);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The same as setupLayouts (PDFforExternalActivity names it so). */
    public static void setupLayout(Activity activity, FrameLayout adLayout, FrameLayout bottomLayout) {
        setupLayouts(activity, adLayout, bottomLayout);
    }

    /** Leaving the app: closes every open older screen and drops the settings. */
    public static void shutdown() {
        ActivityTracker.finishAll();
        synchronized (AppConfig.class) {
            instance = null;
        }
    }
}
