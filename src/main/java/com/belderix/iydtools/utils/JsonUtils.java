package com.belderix.iydtools.utils;

import com.google.gson.Gson;

/**
 * Objects as JSON text.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** The object's fields as JSON; null for null. */
    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }
}
