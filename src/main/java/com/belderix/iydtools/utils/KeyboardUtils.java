package com.belderix.iydtools.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keyboard facts.
 */
public class KeyboardUtils {

    /** True when a hardware keyboard (or remote's keys) is attached. */
    public static boolean hasHardwareKeyboard(Context context) {
        return context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }
}
