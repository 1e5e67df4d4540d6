package cn.velvinor.user;

import android.util.DisplayMetrics;

import cn.velvinor.service.iydsys.IydApp;

/**
 * The current user and the app state kept for that user. The user id is stored in the settings
 * under "user_id" by whoever signs the user in; without one the user is "" (the anonymous shelf).
 * The shelf category (the group the shelf shows, e.g. "最近阅读") and the offline-download flag
 * live for the running process.
 */
public final class UserManager {
    static final String KEY_USER = "user_id";
    static final String KEY_OPEN_LAST_READ = "open_last_read";
    static final String KEY_SHOW_MEMBER = "show_member";

    private static volatile String shelfCategory = "最近阅读";
    private static volatile boolean offlineDownloading;

    private UserManager() {
    }

    public static String getUSER() {
        return IydApp.sysService == null ? "" : IydApp.sysService.getString(KEY_USER, "");
    }

    public static String getShelfCategory() {
        return shelfCategory;
    }

    public static String getShelfGroup() {
        return shelfCategory;
    }

    public static String getCurrentCategory() {
        return shelfCategory;
    }

    /** The member shelf's tab: the shelf category too. */
    public static String getSavedTab() {
        return shelfCategory;
    }

    public static void setShelfGroup(String group) {
        shelfCategory = group;
    }

    public static void setShelfTitle(String title) {
        shelfCategory = title;
    }

    /** Set by the knowledge offline download while it runs. */
    public static void setOfflineDownloading(boolean downloading) {
        offlineDownloading = downloading;
    }

    public static boolean isKnowledgeDownloading() {
        return offlineDownloading;
    }

    /** Whether the shelf opens the last read book when the app starts (default off). */
    public static boolean isOpenLastRead() {
        return IydApp.sysService != null && IydApp.sysService.getBoolean(KEY_OPEN_LAST_READ, false);
    }

    public static void setOpenLastRead(boolean open) {
        IydApp.sysService.putBoolean(KEY_OPEN_LAST_READ, open);
    }

    /** The app's distribution channel type, kept in the settings under "channel_type" ("" when unset). */
    public static String getChannelType() {
        return IydApp.sysService == null ? "" : IydApp.sysService.getString("channel_type", "");
    }

    /** The app's distribution channel id, kept in the settings under "channel_id" ("" when unset). */
    public static String getChannelId() {
        return IydApp.sysService == null ? "" : IydApp.sysService.getString("channel_id", "");
    }

    private static volatile boolean readerVisible;

    /** Whether a reader screen is in front (set by the web reader). */
    public static void setActivityVisible(boolean visible) {
        readerVisible = visible;
    }

    /** What a reader kept for the running process ends with it. */
    public static void clearTempState() {
        readerVisible = false;
    }

    public static int getDisplayWidth() {
        return IydApp.app == null ? 0 : IydApp.app.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return IydApp.app == null ? 0 : IydApp.app.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the shelf was asked to show the member panel (see setShowMember). */
    public static boolean isShowMember() {
        return IydApp.sysService != null && IydApp.sysService.getBoolean(KEY_SHOW_MEMBER, false);
    }

    /** Asks the shelf to show the member panel (from a notification or a push). */
    public static void setShowMember(boolean show) {
        IydApp.sysService.putBoolean(KEY_SHOW_MEMBER, show);
    }

    /** The longer side of the screen in pixels (0 before the app has started). */
    public static int getScreenSize() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** The screen height in pixels (0 before the app has started). */
    public static int getScreenHeight() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.heightPixels;
    }

    private static DisplayMetrics metrics() {
        return IydApp.app == null ? null : IydApp.app.getResources().getDisplayMetrics();
    }
}
