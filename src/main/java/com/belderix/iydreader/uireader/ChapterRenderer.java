package com.belderix.iydreader.uireader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays one chapter out in pages at the reader's size and font, and draws a page into a bitmap. A
 * chapter whose text is not here yet has one page saying so.
 */
public class ChapterRenderer {

    static final String NOT_LOADED_TEXT = "本章内容尚未下载";

    /** Pages of the chapter (ChapterPage.COUNT_UNKNOWN until laid out). */
    int pageCount = ChapterPage.COUNT_UNKNOWN;

    final String chapterId;
    final String title;
    final String content;
    private final ReaderCenter center;
    private final List<List<String>> pages = new ArrayList<List<String>>();
    private int width;
    private int height;
    private Typeface face;
    private float textSize;

    ChapterRenderer(ReaderCenter center, String chapterId, String title, String content) {
        this.center = center;
        this.chapterId = chapterId;
        this.title = title;
        this.content = content;
    }

    /** Lays the chapter out (again when the reader's size or font changed); nothing while it has no size. */
    void layout() {
        int w = center.getWidth();
        int h = center.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (pageCount > 0 && w == width && h == height && face == center.textPaint.getTypeface()
                && textSize == center.textPaint.getTextSize()) {
            return;
        }
        width = w;
        height = h;
        face = center.textPaint.getTypeface();
        textSize = center.textPaint.getTextSize();
        Rect area = center.textArea();
        int linesPerPage = Math.max(1, (int) (area.height() / center.lineHeight()));
        List<String> lines = new ArrayList<String>();
        lines.add(title == null ? "" : title);
        lines.add("");
        for (String paragraph : (content == null ? NOT_LOADED_TEXT : content).split("\n")) {
            paragraph = paragraph.trim();
            if (paragraph.length() == 0) {
                continue;
            }
            breakLines("\u3000\u3000" + paragraph, area.width(), lines);
        }
        pages.clear();
        for (int i = 0; i < lines.size(); i += linesPerPage) {
            pages.add(new ArrayList<String>(lines.subList(i, Math.min(lines.size(), i + linesPerPage))));
        }
        pageCount = pages.size();
    }

    private void breakLines(String paragraph, int width, List<String> lines) {
        int start = 0;
        while (start < paragraph.length()) {
            int n = center.textPaint.breakText(paragraph, start, paragraph.length(), true, width, null);
            n = Math.max(1, n);
            lines.add(paragraph.substring(start, start + n));
            start += n;
        }
    }

    /** Lays the chapter out and gives the page its count. */
    void prepare(ChapterPage page) {
        layout();
        if (pageCount > 0) {
            page.setPageCount(pageCount);
        }
    }

    /**
     * Draws page pageIndex into bitmap in the given page style: background, the chapter's lines, the
     * frame (title, page number, footer); with isAd the icon is drawn under the text.
     */
    void render(PageDecorator decorator, Bitmap bitmap, String bookName, String chapterId, int pageIndex,
            String sourceId, int chapterOrder, int pageCount, int pageStyle, Bitmap icon, boolean isAd) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        layout();
        if (pages.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(pages.size() - 1, pageIndex));
        center.applyStyle(pageStyle);
        Canvas canvas = new Canvas(bitmap);
        center.drawBackground(canvas, center.backgroundPaint);
        Rect area = center.textArea();
        float lineHeight = center.lineHeight();
        float y = area.top - center.textPaint.ascent();
        for (String line : pages.get(index)) {
            canvas.drawText(line, area.left, y, center.textPaint);
            y += lineHeight;
        }
        if (isAd && icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, (bitmap.getWidth() - icon.getWidth()) / 2f, Math.min(y, area.bottom - icon.getHeight()), null);
        }
        decorator.drawFrame(canvas, bookName, index, pages.size());
        decorator.draw(canvas, center.footerInfo);
    }

    /** Draws the page again with its notes (the reader keeps none yet, so the page alone). */
    void renderNote(PageDecorator decorator, Bitmap bitmap, String bookName, int pageIndex, String sourceId,
            int chapterOrder, int pageCount) {
        render(decorator, bitmap, bookName, chapterId, pageIndex, sourceId, chapterOrder, pageCount,
                center.getPageStyle(), null, false);
    }
}
