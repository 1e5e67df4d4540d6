package com.velvinor.iyd;

import com.velvinor.reader.zlibrary.core.view.ViewOptions;

/** The reader's day themes (ViewOptions.THEMES): the chosen one is kept. */
public final class ReaderTheme {
    private static int current;

    private ReaderTheme() {
    }

    public static void setCurrent(int theme) {
        current = Math.max(0, Math.min(theme, ViewOptions.THEMES.length - 1));
        ViewOptions.getInstance().setTheme(current);
    }

    public static int getCurrent() {
        return current;
    }
}
