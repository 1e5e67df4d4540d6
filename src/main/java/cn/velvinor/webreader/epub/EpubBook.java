package cn.velvinor.webreader.epub;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.service.storage.SqliteHelper;
import cn.velvinor.user.UserManager;
import cn.velvinor.webreader.reader.Bookmark;
import cn.velvinor.webreader.reader.ReaderView;

/**
 * The book the web reader shows (the EPUB model): its chapters in reading order and its title.
 * A book id names a store book's directory (AppConfig.getBookDir): an unpacked EPUB, or the
 * chapter list "chapterList" [{chapterId,name}] with CHAPTER.txt files. A path names a file: an
 * .epub is unpacked into the reader's cache directory first; an .html/.htm/.xhtml/.txt file is a
 * one-chapter book.
 */
public class EpubBook {
    static final String ASSETS = "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/webreader/reader.css\"/>"
            + "<script type=\"text/javascript\" src=\"file:///android_asset/webreader/reader.js\"></script>";

    private String bookId;
    private String bookKey;
    private final List<ChapterEntry> chapters = new ArrayList<ChapterEntry>();

    /** Reads the book of mark; workDir is the reader's cache directory for unpacked files. */
    public void load(String workDir, ReaderView rv, Bookmark mark) {
        bookId = mark.getBookId();
        bookKey = null;
        chapters.clear();
        if (bookId == null) {
            return;
        }
        File file;
        if (rv.isRelativePath(bookId)) {
            file = new File(AppConfig.getBookDir(bookId));
            BookItem item = new BookProvider().queryBook(rv.getContext(), bookId, UserManager.getUSER());
            if (item != null) {
                bookKey = item.name;
            }
        } else {
            file = new File(bookId);
        }
        String name = file.getName().toLowerCase();
        if (file.isDirectory()) {
            loadDirectory(file);
        } else if (name.endsWith(".epub") && file.isFile()) {
            String key = ReaderView.buildCacheFileKey(file.getPath(), workDir);
            File dir = new File(key + File.separator);
            if (!new File(dir, "META-INF/container.xml").isFile()) {
                SqliteHelper.importEpub(file.getPath(), dir.getPath());
            }
            loadEpub(dir);
        } else if (file.isFile() && isDocument(name)) {
            chapters.add(new ChapterEntry(file.getName(), stem(file.getName()), file.getPath()));
        }
        if (bookKey == null) {
            bookKey = stem(file.getName());
        }
    }

    public String getBookId() {
        return bookId;
    }

    /** The book's title. */
    public String getBookKey() {
        return bookKey;
    }

    public List getChapterList() {
        return chapters;
    }

    /** The chapter with this key; null when there is none. */
    public ChapterEntry getChapter(String key) {
        for (ChapterEntry c : chapters) {
            if (c.chapterKey.equals(key)) {
                return c;
            }
        }
        return null;
    }

    private static boolean isDocument(String name) {
        return name.endsWith(".html") || name.endsWith(".htm") || name.endsWith(".xhtml") || name.endsWith(".txt");
    }

    private static String stem(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private void loadDirectory(File dir) {
        if (new File(dir, "META-INF/container.xml").isFile()) {
            loadEpub(dir);
            return;
        }
        File list = new File(dir, "chapterList");
        if (list.isFile()) {
            try {
                JSONArray array = new JSONArray(new String(readFile(list), "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    File text = new File(dir, o.optString("chapterId") + ".txt");
                    if (text.isFile()) {
                        chapters.add(new ChapterEntry(o.optString("chapterId"), o.optString("name"), text.getPath()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (chapters.isEmpty()) {
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    if (f.isFile() && isDocument(f.getName().toLowerCase())) {
                        chapters.add(new ChapterEntry(f.getName(), stem(f.getName()), f.getPath()));
                    }
                }
            }
        }
    }

    /** container.xml names the package document; its spine gives the order, the NCX the titles. */
    private void loadEpub(File dir) {
        try {
            String opfPath = null;
            XmlPullParser p = parser(new File(dir, "META-INF/container.xml"));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT && opfPath == null; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "rootfile".equals(local(p.getName()))) {
                    opfPath = p.getAttributeValue(null, "full-path");
                }
            }
            if (opfPath == null) {
                return;
            }
            File opf = new File(dir, opfPath);
            File base = opf.getParentFile();
            Map<String, String> hrefs = new HashMap<String, String>();
            List<String> spine = new ArrayList<String>();
            String tocId = null;
            p = parser(opf);
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = local(p.getName());
                if ("title".equals(tag) && bookKey == null) {
                    bookKey = p.nextText().trim();
                } else if ("item".equals(tag)) {
                    hrefs.put(p.getAttributeValue(null, "id"), decode(p.getAttributeValue(null, "href")));
                } else if ("spine".equals(tag)) {
                    tocId = p.getAttributeValue(null, "toc");
                } else if ("itemref".equals(tag)) {
                    spine.add(p.getAttributeValue(null, "idref"));
                }
            }
            Map<String, String> labels = new HashMap<String, String>();
            if (tocId != null && hrefs.get(tocId) != null) {
                readNcx(new File(base, hrefs.get(tocId)), labels);
            }
            for (String id : spine) {
                String href = hrefs.get(id);
                if (href == null || !new File(base, href).isFile()) {
                    continue;
                }
                String label = labels.get(href);
                chapters.add(new ChapterEntry(href, label != null ? label : stem(new File(href).getName()),
                        new File(base, href).getPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    private static void readNcx(File ncx, Map<String, String> labels) throws IOException, XmlPullParserException {
        if (!ncx.isFile()) {
            return;
        }
        XmlPullParser p = parser(ncx);
        String label = null;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = local(p.getName());
            if ("text".equals(tag)) {
                label = p.nextText().trim();
            } else if ("content".equals(tag) && label != null) {
                String src = decode(p.getAttributeValue(null, "src"));
                int hash = src.indexOf('#');
                src = hash >= 0 ? src.substring(0, hash) : src;
                if (!labels.containsKey(src)) {
                    labels.put(src, label);
                }
                label = null;
            }
        }
    }

    private static XmlPullParser parser(File file) throws IOException, XmlPullParserException {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        p.setInput(new java.io.StringReader(new String(readFile(file), "UTF-8")));
        return p;
    }

    private static String local(String name) {
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    private static String decode(String href) {
        if (href == null) {
            return "";
        }
        try {
            return URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return href;
        }
    }

    static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The chapter as the page to load: the document with the reader's style sheet and script; a
     * text chapter becomes one paragraph a line.
     */
    public String buildPage(ChapterEntry chapter) {
        String text;
        try {
            text = new String(readFile(new File(chapter.path)), "UTF-8");
        } catch (IOException e) {
            text = "";
        }
        if (chapter.path.toLowerCase().endsWith(".txt")) {
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"/>").append(ASSETS)
                    .append("</head><body><h3>").append(escape(chapter.label)).append("</h3>");
            for (String line : text.split("\r?\n")) {
                if (line.trim().length() > 0) {
                    sb.append("<p>").append(escape(line.trim())).append("</p>");
                }
            }
            return sb.append("</body></html>").toString();
        }
        java.util.regex.Matcher head = java.util.regex.Pattern.compile("<head[^>]*>", java.util.regex.Pattern.CASE_INSENSITIVE)
                .matcher(text);
        if (head.find()) {
            return text.substring(0, head.end()) + ASSETS + text.substring(head.end());
        }
        return ASSETS + text;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
