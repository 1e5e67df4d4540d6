package com.velvinor.cloud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The cloud's times ("yyyy-MM-dd HH:mm:ss"). */
public final class DateUtil {
    private DateUtil() {
    }

    /** The time in ms; 0 for none or another form. */
    public static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
