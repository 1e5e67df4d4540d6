package com.belderix.iydcore.utils;

/**
 * Facts about this build of the app. isUSBuild: the build for the US market, which shows no ads on
 * most positions (this build is the Chinese one).
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public final boolean isUSBuild = false;

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
