package com.belderix.iydreader.reader;

import android.graphics.Typeface;

import com.belderix.iydreader.menu.FontFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The reader's fonts: font 0 is the system face, 1 to 7 the files FontFragment downloads.
 */
public class ReaderFonts {

    private static final Map<Integer, Typeface> faces = new HashMap<Integer, Typeface>();

    /** The downloaded font files changed: faces are loaded from them anew. */
    public static synchronized void updateFontList() {
        faces.clear();
    }

    /** The face of font; the system face while the font's file is not there. */
    public static synchronized Typeface getTypeface(int font) {
        if (font <= 0 || font > FontFragment.FONT_DOWNLOAD_PATH.length) {
            return Typeface.DEFAULT;
        }
        Typeface face = faces.get(font);
        if (face == null) {
            File file = new File(FontFragment.FONT_DOWNLOAD_PATH[font - 1]);
            if (!file.isFile()) {
                return Typeface.DEFAULT;
            }
            try {
                face = Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
            faces.put(font, face);
        }
        return face;
    }
}
