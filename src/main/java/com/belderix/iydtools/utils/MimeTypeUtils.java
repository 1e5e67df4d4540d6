package com.belderix.iydtools.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME types of file types.
 */
public class MimeTypeUtils {

    /** The MIME type of a file type such as "PDF"; the wildcard type when the system knows none. */
    public String getMimeType(String fileType) {
        String type = fileType == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
