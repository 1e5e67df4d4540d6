package com.velvinor.reader.model.book;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What a book file says about itself. The title is the dc:title of an EPUB's package file, and for
 * other files (txt, pdf) the file name without its extension.
 */
public class BookInfo {
    private final String title;

    BookInfo(String title) {
        this.title = title;
    }

    /** The file's book info, or null when there is no such file. */
    public static BookInfo fromFile(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        String name = file.getName();
        String title = null;
        if (name.toLowerCase().endsWith(".epub")) {
            title = epubTitle(file);
        }
        if (title == null || title.length() == 0) {
            int dot = name.lastIndexOf('.');
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        return new BookInfo(title);
    }

    public String getTitle() {
        return title;
    }

    /** META-INF/container.xml names the package file; its first dc:title is the title. */
    static String epubTitle(File file) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            String container = read(zip, "META-INF/container.xml");
            Matcher m = container == null ? null : Pattern.compile("full-path\\s*=\\s*\"([^\"]+)\"").matcher(container);
            String opf = m != null && m.find() ? read(zip, m.group(1)) : null;
            if (opf == null) {
                return null;
            }
            Matcher t = Pattern.compile("<dc:title[^>]*>([^<]*)</dc:title>").matcher(opf);
            return t.find() ? t.group(1).trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static String read(ZipFile zip, String name) throws java.io.IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        InputStream in = zip.getInputStream(entry);
        try {
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } finally {
            in.close();
        }
    }
}
