package com.velvinor.reader.zlibrary.core.config;

import com.velvinor.reader.core.settings.ReaderSettings;

/** The one ReaderSettings object of the running app. */
public final class ReaderConfig {
    private static final ReaderSettings SETTINGS = new ReaderSettings();

    private ReaderConfig() {
    }

    public static ReaderSettings getInstance() {
        return SETTINGS;
    }
}
