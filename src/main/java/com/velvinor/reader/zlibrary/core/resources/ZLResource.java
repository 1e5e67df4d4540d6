package com.velvinor.reader.zlibrary.core.resources;

import android.content.Context;

import com.velvinor.reader.zlibrary.core.library.ZLAndroidLibrary;

/**
 * The reader's texts by group and key: resource("public").getResource("shareTitle").getValue() is
 * the app's string resource named public_shareTitle; a missing one gives the key itself.
 */
public class ZLResource {
    private final String name;

    private ZLResource(String name) {
        this.name = name;
    }

    public static ZLResource resource(String group) {
        return new ZLResource(group);
    }

    public ZLResource getResource(String key) {
        return new ZLResource(name + "_" + key);
    }

    public String getValue() {
        Context context = ZLAndroidLibrary.getContext();
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name.substring(name.lastIndexOf('_') + 1) : context.getString(id);
    }
}
