package com.velvinor.readeriyd;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.velvinor.bookcity.ByteTransform;
import com.velvinor.iyd.ReaderActivity;
import com.velvinor.iyd.ReaderManager;
import com.velvinor.iyd.menu.MenuManager;
import com.velvinor.reader.zlibrary.core.config.ReaderConfig;
import com.velvinor.reader.zlibrary.core.view.ViewOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The reading engine: opens a book, lays the current chapter's text out in pages on the view's
 * canvas and turns them.
 * <ul>
 * <li>A downloaded book city book is its directory "&lt;id&gt;.iyd/": list.iyd2 names the book and
 * its chapters (lines: id, name, author, needs-update, state, then "chapterId|name|downloaded[|size]"),
 * each chapter is &lt;chapterId&gt;.iyd2, ciphered with ByteTransform.</li>
 * <li>A .txt or .iyd file is one chapter of plain text; an .iyd2 file one ciphered chapter.</li>
 * <li>An .epub's chapters are the documents of its spine, as text.</li>
 * </ul>
 * A tap on the left third of the page goes back a page, on the right third on, in the middle it
 * opens the reader's menu. After the last page of the last chapter on the device of a downloaded
 * book the reader screen is asked for more (checkChapterUpdate). The place read last (chapter and
 * page start) is kept per book and reopened.
 */
public class BookView extends View {
    /** Seconds between automatic page turns in scroll mode come from this (0 = stopped). */
    public static int scrollSpeed;
    /** True while the catalogue screen is shown over the reader. */
    public static boolean isTocShowing;

    static final String POSITIONS = "reader_position";

    /** A chapter of the open book. */
    static final class Chapter {
        final String id;
        final String name;
        final boolean downloaded;
        /** The file, or the entry of the epub. */
        final String source;

        Chapter(String id, String name, boolean downloaded, String source) {
            this.id = id;
            this.name = name;
            this.downloaded = downloaded;
            this.source = source;
        }
    }

    private ReaderManager manager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Character, Float> widths = new HashMap<Character, Float>();
    String path;
    boolean iyd;
    boolean epub;
    String bookId;
    String bookName;
    final List<Chapter> chapters = new ArrayList<Chapter>();
    int chapterIndex = -1;
    /** The current chapter's lines, each with the offset of its first character. */
    final List<String> lines = new ArrayList<String>();
    final List<Integer> lineOffsets = new ArrayList<Integer>();
    /** The first line of each page. */
    final List<Integer> pageStarts = new ArrayList<Integer>();
    int page;
    private String chapterText = "";
    private int laidOutWidth;
    private int laidOutHeight;
    private boolean needsRepaint;
    private boolean needRefresh;
    /** A reopened book's place while the view has no size yet: shown again once it is laid out. */
    private int pendingOffset = -1;
    private float lastTouchX;
    private final Runnable autoTurn = new Runnable() {
        public void run() {
            if (scrollSpeed > 0 && ReaderSettings.scrollMode != 0) {
                pageNext(false);
                postDelayed(this, delay());
            }
        }
    };

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLongClickable(true);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onTap();
            }
        });
    }

    public void setReaderManager(ReaderManager manager) {
        this.manager = manager;
    }

    // ---- opening ----

    /** Opens the book at the place read last (or its first chapter). */
    public void openBook(String path) {
        String[] saved = savedPosition(path);
        openBookAt(path, saved == null ? null : saved[0]);
        if (saved != null && chapterIndex >= 0 && saved[0].equals(chapters.get(chapterIndex).id)) {
            showOffset(parse(saved[1]));
            pendingOffset = getWidth() == 0 ? parse(saved[1]) : -1;
        }
        if (ReaderConfig.getInstance().reopenAtEnd && chapterIndex >= 0) {
            ReaderConfig.getInstance().reopenAtEnd = false;
            openChapter(chapters.get(chapterIndex).id);
        }
    }

    /** Opens the book at the chapter of that id (the first chapter when there is none). */
    public void openBookAt(String path, String chapterId) {
        this.path = path;
        String lower = path.toLowerCase();
        iyd = lower.endsWith(".iyd/");
        epub = lower.endsWith(".epub");
        readChapters();
        int index = indexOf(chapterId);
        if (index < 0) {
            index = firstDownloaded(0);
        }
        showChapter(index, 0);
    }

    /** Reads the book's chapters again (list.iyd2 of a downloaded book may have new ones). */
    void readChapters() {
        chapters.clear();
        File file = new File(path);
        bookName = file.getName();
        bookId = path;
        if (iyd) {
            bookId = file.getName().substring(0, file.getName().length() - 4);
            readIydList(file);
        } else if (epub) {
            readEpubSpine();
        } else {
            chapters.add(new Chapter("1", bookName, true, path));
        }
    }

    private void readIydList(File dir) {
        File list = new File(dir, "list.iyd2");
        String text = list.isFile() ? new String(read(list)) : null;
        if (text != null) {
            String[] rows = text.split("\r?\n");
            if (rows.length > 0 && rows[0].length() > 0) {
                bookId = rows[0].trim();
            }
            if (rows.length > 1) {
                bookName = rows[1].trim();
            }
            for (int i = 5; i < rows.length; i++) {
                String[] parts = rows[i].split("\\|");
                if (parts.length >= 3) {
                    File chapter = new File(dir, parts[0] + ".iyd2");
                    chapters.add(new Chapter(parts[0], parts[1], "true".equals(parts[2]) && chapter.isFile(),
                            chapter.getPath()));
                }
            }
        }
        if (chapters.isEmpty()) {
            String[] names = dir.list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(".iyd2") && !name.equals("list.iyd2") && !name.equals("bookinfo.iyd2")
                            && !name.equals("chapters.iyd2")) {
                        String id = name.substring(0, name.length() - 5);
                        chapters.add(new Chapter(id, id, true, new File(dir, name).getPath()));
                    }
                }
            }
        }
    }

    private void readEpubSpine() {
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            String container = entry(zip, "META-INF/container.xml");
            Matcher m = Pattern.compile("full-path\\s*=\\s*\"([^\"]+)\"").matcher(container == null ? "" : container);
            String opfPath = m.find() ? m.group(1) : null;
            String opf = opfPath == null ? null : entry(zip, opfPath);
            if (opf == null) {
                return;
            }
            String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            Map<String, String> manifest = new HashMap<String, String>();
            Matcher item = Pattern.compile("<item\\b[^>]*>").matcher(opf);
            while (item.find()) {
                String id = attribute(item.group(), "id");
                String href = attribute(item.group(), "href");
                if (id != null && href != null) {
                    manifest.put(id, base + href);
                }
            }
            Matcher ref = Pattern.compile("<itemref\\b[^>]*>").matcher(opf);
            int n = 0;
            while (ref.find()) {
                String href = manifest.get(attribute(ref.group(), "idref"));
                if (href != null) {
                    n++;
                    String title = null;
                    String doc = entry(zip, href);
                    if (doc != null) {
                        Matcher t = Pattern.compile("<(?:title|h1|h2)[^>]*>([^<]+)<").matcher(doc);
                        title = t.find() ? t.group(1).trim() : null;
                    }
                    chapters.add(new Chapter(String.valueOf(n), title == null ? "第" + n + "章" : title, true, href));
                }
            }
        } catch (IOException e) {
            // not a readable epub: no chapters
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static String entry(ZipFile zip, String name) throws IOException {
        ZipEntry e = zip.getEntry(name);
        if (e == null) {
            return null;
        }
        InputStream in = zip.getInputStream(e);
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** The chapter's text: deciphered for a downloaded book, the words of an epub's document. */
    String readText(Chapter chapter) {
        try {
            if (epub) {
                ZipFile zip = new ZipFile(path);
                try {
                    String doc = entry(zip, chapter.source);
                    return doc == null ? "" : htmlToText(doc);
                } finally {
                    zip.close();
                }
            }
            byte[] data = read(new File(chapter.source));
            if (iyd || chapter.source.toLowerCase().endsWith(".iyd2")) {
                ByteTransform.decode(data, 0L);
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    static String htmlToText(String html) {
        String body = html.replaceAll("(?s)<head.*?</head>", "");
        body = body.replaceAll("(?i)<(br|/p|/div|/h[1-6]|/li)[^>]*>", "\n");
        body = body.replaceAll("(?s)<[^>]*>", "");
        return body.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&").trim();
    }

    private static byte[] read(File file) {
        try {
            InputStream in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The chapter of that id, or else of that title; -1 for none. */
    int indexOf(String chapterId) {
        for (int i = 0; chapterId != null && i < chapters.size(); i++) {
            if (chapterId.equals(chapters.get(i).id)) {
                return i;
            }
        }
        for (int i = 0; chapterId != null && i < chapters.size(); i++) {
            if (chapterId.equals(chapters.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    private int firstDownloaded(int from) {
        for (int i = from; i < chapters.size(); i++) {
            if (chapters.get(i).downloaded) {
                return i;
            }
        }
        return -1;
    }

    /** Shows chapter index from the page holding offset (a character of its text). */
    void showChapter(int index, int offset) {
        chapterIndex = index;
        chapterText = index < 0 ? "" : readText(chapters.get(index));
        layoutText();
        showOffset(offset);
    }

    private void showOffset(int offset) {
        page = 0;
        for (int p = 0; p < pageStarts.size(); p++) {
            if (lineOffsets.isEmpty() || lineOffsets.get(pageStarts.get(p)) <= offset) {
                page = p;
            }
        }
        changed();
    }

    // ---- the place read ----

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterIndex < 0 ? null : chapters.get(chapterIndex).id;
    }

    public String getChapterName() {
        return chapterIndex < 0 ? "" : chapters.get(chapterIndex).name;
    }

    public String getBookPath() {
        return path;
    }

    public int getPageIndex() {
        return page;
    }

    public int getPageCount() {
        return pageStarts.size();
    }

    /** Offset in the chapter's text of the page's first character. */
    public int getPosition() {
        return pageStarts.isEmpty() || lineOffsets.isEmpty() ? 0 : lineOffsets.get(pageStarts.get(page));
    }

    /** The text shown on the page. */
    public String getPageText() {
        StringBuilder sb = new StringBuilder();
        int start = pageStarts.isEmpty() ? 0 : pageStarts.get(page);
        int end = page + 1 < pageStarts.size() ? pageStarts.get(page + 1) : lines.size();
        for (int i = start; i < end; i++) {
            sb.append(lines.get(i)).append('\n');
        }
        return sb.toString();
    }

    public int getChapterCount() {
        return chapters.size();
    }

    public String getChapterTitle(int index) {
        return chapters.get(index).name;
    }

    public String getChapterIdAt(int index) {
        return chapters.get(index).id;
    }

    /** Shows the page holding offset of chapter chapterId (a bookmark's place). */
    public void gotoPosition(String chapterId, int offset) {
        int index = indexOf(chapterId);
        if (index >= 0 && chapters.get(index).downloaded) {
            showChapter(index, offset);
        }
    }

    public boolean isIydBook() {
        return iyd;
    }

    /** Text is laid out anew for each size; there are no fixed-layout pages here. */
    public boolean isFixedLayout() {
        return false;
    }

    /** This engine shows no ad banner. */
    public boolean isBannerHidden() {
        return true;
    }

    /** The place shown now, as a bookmark of the book's path. */
    public Bookmark getCurrentBookmark() {
        String words = getPageText().trim();
        Bookmark b = new Bookmark(path, getPosition(), getChapterName(),
                words.length() > 40 ? words.substring(0, 40) : words, System.currentTimeMillis());
        b.chapterId = getChapterId();
        b.selectStartPos = getPosition();
        return b;
    }

    private String[] savedPosition(String path) {
        String value = getContext().getSharedPreferences(POSITIONS, Context.MODE_PRIVATE).getString(path, null);
        String[] parts = value == null ? null : value.split("\\|", 2);
        return parts == null || parts.length < 2 ? null : parts;
    }

    private void savePosition() {
        if (path != null && chapterIndex >= 0) {
            SharedPreferences prefs = getContext().getSharedPreferences(POSITIONS, Context.MODE_PRIVATE);
            prefs.edit().putString(path, chapters.get(chapterIndex).id + "|" + getPosition()).commit();
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- turning ----

    public void pageNext(boolean animate) {
        if (page + 1 < pageStarts.size()) {
            page++;
            changed();
            return;
        }
        int next = firstDownloaded(chapterIndex + 1);
        if (next >= 0 && next == chapterIndex + 1) {
            showChapter(next, 0);
        } else if (iyd && ReaderActivity.instance != null) {
            ReaderActivity.instance.checkChapterUpdate();
        } else {
            Toast.makeText(getContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
        }
    }

    public void pagePrevious(boolean animate) {
        if (page > 0) {
            page--;
            changed();
        } else if (chapterIndex > 0 && chapters.get(chapterIndex - 1).downloaded) {
            showChapter(chapterIndex - 1, 0);
            page = Math.max(0, pageStarts.size() - 1);
            changed();
        } else {
            Toast.makeText(getContext(), "已经是第一页了", Toast.LENGTH_SHORT).show();
        }
    }

    /** The chapters changed (a download): shows the chapter after cId (cId itself when it is the last). */
    public void openChapter(String cId) {
        readChapters();
        int index = indexOf(cId);
        int next = index + 1 < chapters.size() && chapters.get(index + 1).downloaded ? index + 1 : index;
        showChapter(next >= 0 ? next : firstDownloaded(0), 0);
    }

    /** The chapters changed (a download): shows chapter cId from its start. */
    public void loadChapter(String cId) {
        readChapters();
        int index = indexOf(cId);
        showChapter(index >= 0 ? index : firstDownloaded(0), 0);
    }

    /** Redraws the page; with relayout the text is laid out again first (size or settings changed). */
    public void refresh(boolean relayout) {
        if (relayout) {
            int offset = pendingOffset >= 0 ? pendingOffset : getPosition();
            layoutText();
            showOffset(offset);
        }
        invalidate();
    }

    public void setNeedsRepaint(boolean repaint) {
        needsRepaint = repaint;
    }

    /** The book's chapters are read again before the next drawing. */
    public void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /** Scroll mode: turns the pages by itself at scrollSpeed. */
    public void resumeScroll() {
        removeCallbacks(autoTurn);
        if (scrollSpeed > 0) {
            postDelayed(autoTurn, delay());
        }
    }

    private long delay() {
        return Math.max(2, 12 - 2 * scrollSpeed) * 1000L;
    }

    private void changed() {
        pendingOffset = -1;
        savePosition();
        invalidate();
    }

    // ---- drawing ----

    private float textSize() {
        return ViewOptions.getInstance().getTextSize() * getResources().getDisplayMetrics().density;
    }

    private int width() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Breaks the chapter's text into lines that fit the page's width, and the lines into pages. */
    void layoutText() {
        ViewOptions options = ViewOptions.getInstance();
        laidOutWidth = width();
        laidOutHeight = height();
        paint.setTextSize(textSize());
        widths.clear();
        lines.clear();
        lineOffsets.clear();
        pageStarts.clear();
        float maxWidth = Math.max(40, laidOutWidth - options.getLeftMargin() - options.getRightMargin());
        String text = chapterText;
        int offset = 0;
        for (String paragraph : text.split("\n", -1)) {
            String p = paragraph.replace("\r", "");
            if (p.length() == 0) {
                lines.add("");
                lineOffsets.add(offset);
            }
            int start = 0;
            while (start < p.length()) {
                float w = 0;
                int end = start;
                while (end < p.length()) {
                    float cw = charWidth(p.charAt(end));
                    if (w + cw > maxWidth && end > start) {
                        break;
                    }
                    w += cw;
                    end++;
                }
                lines.add(p.substring(start, end));
                lineOffsets.add(offset + start);
                start = end;
            }
            offset += paragraph.length() + 1;
        }
        float lineHeight = paint.getTextSize() + Math.max(ReaderSettings.lineSpacing,
                ReaderSettings.minLineSpacing);
        int usable = laidOutHeight - options.getTopMargin() - options.getBottomMargin() - (int) lineHeight;
        int perPage = Math.max(1, (int) (usable / lineHeight));
        for (int i = 0; i < Math.max(1, lines.size()); i += perPage) {
            pageStarts.add(i);
        }
        if (page >= pageStarts.size()) {
            page = pageStarts.size() - 1;
        }
    }

    private float charWidth(char c) {
        Float w = widths.get(c);
        if (w == null) {
            w = paint.measureText(String.valueOf(c));
            if (w <= 0) {
                w = paint.getTextSize();
            }
            widths.put(c, w);
        }
        return w;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (path != null && (w != laidOutWidth || h != laidOutHeight)) {
            refresh(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needRefresh || ReaderConfig.getInstance().reloadRequired) {
            needRefresh = false;
            ReaderConfig.getInstance().reloadRequired = false;
            String id = getChapterId();
            int offset = getPosition();
            readChapters();
            int index = indexOf(id);
            showChapter(index >= 0 ? index : firstDownloaded(0), offset);
        }
        if (needsRepaint) {
            needsRepaint = false;
            refresh(true);
        }
        Bitmap background = ReaderSettings.backgroundImage;
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        } else {
            canvas.drawColor(ReaderSettings.backgroundColor);
        }
        ViewOptions options = ViewOptions.getInstance();
        paint.setColor(ReaderSettings.fontColor);
        paint.setTextSize(textSize());
        float lineHeight = paint.getTextSize() + Math.max(ReaderSettings.lineSpacing,
                ReaderSettings.minLineSpacing);
        float y = options.getTopMargin() + paint.getTextSize();
        int start = pageStarts.isEmpty() ? 0 : pageStarts.get(page);
        int end = page + 1 < pageStarts.size() ? pageStarts.get(page + 1) : lines.size();
        for (int i = start; i < end; i++) {
            canvas.drawText(lines.get(i), options.getLeftMargin(), y, paint);
            y += lineHeight;
        }
        paint.setTextSize(paint.getTextSize() * 0.6f);
        canvas.drawText(getChapterName() + "  " + (page + 1) + "/" + Math.max(1, pageStarts.size()),
                options.getLeftMargin(), height() - options.getBottomMargin() / 2f, paint);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
        }
        return super.onTouchEvent(event);
    }

    final void onTap() {
        int w = width();
        if (lastTouchX < w / 3f) {
            pagePrevious(true);
        } else if (lastTouchX > w * 2 / 3f) {
            pageNext(true);
        } else {
            MenuManager.getInstance().show(0);
        }
    }
}
