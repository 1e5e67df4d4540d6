package com.velvinor.bookcity;

import cn.velvinor.ui.shelf.ShelfDataHelper;

/**
 * The pinyin form of a book name that the shelf sorts by (pyname).
 */
public final class PinyinUtil {
    private PinyinUtil() {
    }

    /** The name in pinyin ("三国" gives "sanguo"), at most maxLength characters; "" for null. */
    public static String toPinyin(String name, int maxLength) {
        String pinyin = ShelfDataHelper.toPinyin(name == null ? "" : name);
        return pinyin.length() > maxLength ? pinyin.substring(0, maxLength) : pinyin;
    }

    public static String trimTo(String name, int maxLength) {
        return toPinyin(name, maxLength);
    }

    public static String shortName(String name, int maxLength) {
        return toPinyin(name, maxLength);
    }
}
