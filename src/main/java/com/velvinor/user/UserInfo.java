package com.velvinor.user;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.velvinor.account.UserAccount;
import cn.velvinor.user.UserManager;

import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

/**
 * The signed-in user as the older screens see it: the same user as the app's UserManager (the
 * anonymous user is ""), and currentUser for the account's names.
 */
public final class UserInfo {
    /** The current user's names (read anew on each call). */
    public static final Profile currentUser = new Profile();

    private static long lastBookId;

    /** The account name the user chose (the user centre's pages set it); "" = none, the id is shown. */
    public static final StringPreference userName = new StringPreference("user", "userName", "");
    /** The server's session cookie of the user, from the profile reply (tag 32). */
    static final StringPreference cookie = new StringPreference("user", "cookie", "");

    private UserInfo() {
    }

    public static String getUserId() {
        return UserManager.getUSER();
    }

    public static String getCookie() {
        return cookie.getValue();
    }

    /** The app's version name, sent as "version" with every request ("" when unknown). */
    public static String getVersion() {
        Context app = ZLAndroidApplication.getInstance();
        try {
            String v = app == null ? null : app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannelType() {
        return UserManager.getChannelType();
    }

    public static String getChannelId() {
        return UserManager.getChannelId();
    }

    /** The app's id on the server. */
    public static String getAppId() {
        return "velvinor";
    }

    /** The name the user signs in with: the chosen account name, else the user id. */
    public static String getAccountName() {
        String name = userName.getValue();
        return name == null || name.length() == 0 ? getUserId() : name;
    }

    /** A new id for a book put on the shelf from a file: the time in ms, never the same twice. */
    public static synchronized String newBookId() {
        long id = System.currentTimeMillis();
        if (id <= lastBookId) {
            id = lastBookId + 1;
        }
        lastBookId = id;
        return String.valueOf(id);
    }

    /** The id of a book put on the shelf from a local file (PDFforExternalActivity): a new book id. */
    public static String getLocalBookId() {
        return newBookId();
    }

    /**
     * How capable the device is, 1 (least) to 5, from the memory class the system gives the app
     * (MB per app: up to 16, 24, 32, 64, more); the reader's curl page turn needs more than 3.
     */
    public static int getDeviceLevel() {
        Context app = ZLAndroidApplication.getInstance();
        android.app.ActivityManager am = app == null ? null
                : (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am == null ? 0 : am.getMemoryClass();
        int[] limits = { 16, 24, 32, 64 };
        int level = 1;
        for (int limit : limits) {
            if (memoryClass > limit) {
                level++;
            }
        }
        return level;
    }

    public static final class Profile {
        Profile() {
        }

        /** The nickname the user signed in with, or "" (not signed in). */
        public String getNickname() {
            String nickname = UserAccount.fromUser(getUserId()).nickname;
            return nickname == null ? "" : nickname;
        }

        /** The user's account name: the user id. */
        public String getUserName() {
            return getUserId();
        }
    }
}
