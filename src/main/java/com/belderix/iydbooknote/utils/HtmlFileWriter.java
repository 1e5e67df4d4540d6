package com.belderix.iydbooknote.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a page as a UTF-8 file, creating its folders.
 */
public class HtmlFileWriter {

    /**
     * append false replaces the file. False when the file cannot be written.
     */
    public static boolean write(String html, String path, boolean append) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(file, append);
            try {
                out.write(html.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
