package com.belderix.iydreader.uireader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.Bookmark;
import com.belderix.iydreader.reader.ReaderFonts;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import ui.IydReaderActivity;

/**
 * The reader's page view (the reader screen's controller): it opens the book, lays its chapters out
 * in pages through BookIndex and ChapterRenderer, keeps the pages around the current one in a
 * PageTurnBuffer and turns them on a tap (right half: next page, left half: previous page).
 * Margins are the "crengine.page.margin.*" properties, in pixels.
 */
public class ReaderCenter extends View {

    /** Page backgrounds of the page styles; night mode (reader mode 1) has its own. */
    static final int[] PAGE_BACKGROUNDS = {0xFFF5F0E1, 0xFFE3EDCD, 0xFFFFFFFF, 0xFFDCE2F1};
    static final int NIGHT_BACKGROUND = 0xFF1E1E1E;

    final Properties props = new Properties();
    ChapterBoundaryListener boundaryListener;
    BookIndex bookIndex;
    final Paint backgroundPaint = new Paint();
    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** The footer's left half: the time, painted again by PageTurnBuffer.paintOverlays. */
    String footerInfo = "";

    private final IydReaderActivity activity;
    private PageTurnBuffer buffer;
    private ChapterPage startPage;
    private String currentChapterId;
    private boolean paused;
    private final List<Bookmark> bookmarks = new ArrayList<Bookmark>();

    /** Opens book at chapterId (null: where the reader left it); failures are told through onError. */
    public ReaderCenter(IydReaderActivity activity, Book book, String chapterId) {
        super(activity);
        this.activity = activity;
        float density = getResources().getDisplayMetrics().density;
        props.setProperty("crengine.page.margin.left", String.valueOf(16 * density));
        props.setProperty("crengine.page.margin.right", String.valueOf(16 * density));
        props.setProperty("crengine.page.margin.top", String.valueOf(32 * density));
        props.setProperty("crengine.page.margin.bottom", String.valueOf(32 * density));
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTypeface(ReaderFonts.getTypeface(PrefUtil.getInt(SPKey.READER_FONT_BUTTON, 0)));
        boundaryListener = activity;
        applyStyle(activity.pageStyle);
        updateFooter();
        try {
            bookIndex = new BookIndex(this, book);
            startPage = bookIndex.startPage(chapterId);
        } catch (IOException e) {
            bookIndex = null;
        }
        if (startPage == null) {
            onError("无法打开此书");
        } else {
            currentChapterId = startPage.chapterId;
        }
    }

    /** True when the book could be opened. */
    public boolean isOpened() {
        return startPage != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0 || startPage == null) {
            return;
        }
        if (buffer == null) {
            buffer = new PageTurnBuffer(this, w, h);
            buffer.setCurrentChapter(startPage);
        } else {
            buffer.resize(w, h);
        }
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = buffer == null ? null : buffer.getCurrentBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            drawTo(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() > getWidth() / 2f) {
                nextPage();
            } else {
                prevPage();
            }
        }
        return true;
    }

    /** Turns to the next page; false at the end of what can be shown. */
    public boolean nextPage() {
        if (buffer == null || buffer.isCurrentNull() || buffer.getNextChapterPage() == null) {
            return false;
        }
        buffer.ensureForward();
        buffer.turnNext();
        buffer.notifyChapterBoundary(1);
        buffer.addBookmarkIfNeeded();
        invalidate();
        return true;
    }

    /** Turns to the previous page; false at the start of the book. */
    public boolean prevPage() {
        if (buffer == null || buffer.isCurrentNull() || buffer.getPrevChapter() == null) {
            return false;
        }
        buffer.setDirection(false);
        buffer.turnPrev();
        buffer.notifyChapterBoundary(2);
        invalidate();
        return true;
    }

    /** The page shown now (null before the view has a size). */
    public ChapterPage getCurrentPage() {
        return buffer == null ? null : buffer.getCurrentChapter();
    }

    PageTurnBuffer pageBuffer() {
        return buffer;
    }

    /** Lays every page out and draws it again (font, style or mode changed). */
    public void refresh() {
        applyStyle(activity.pageStyle);
        if (buffer != null && bookIndex != null) {
            bookIndex.clearRenderers();
            buffer.markAllNeedRefresh();
            buffer.refreshAllPage();
        }
        invalidate();
    }

    /** Reads with font (0 system, 1-7 the downloaded fonts) and keeps it as the chosen font. */
    public void setFont(int font) {
        PrefUtil.putInt(SPKey.READER_FONT_BUTTON, font);
        textPaint.setTypeface(ReaderFonts.getTypeface(font));
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Keeps the page shown now as the place read last. */
    public void saveCurrentPosition() {
        if (buffer != null && bookIndex != null) {
            buffer.saveCurrentPosition(bookIndex);
        }
    }

    /** Sets the footer's time and paints it onto the pages. */
    public void updateFooter() {
        footerInfo = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        if (buffer != null) {
            buffer.paintOverlays();
        }
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    // ---- what the page buffer asks of its reader

    boolean isPaused() {
        return paused;
    }

    void onError(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    List<String> getChapterList() {
        return bookIndex.chapterList;
    }

    List<String> getAllCatalogList() {
        return bookIndex.catalog;
    }

    void recordChapter(String chapterId) {
        currentChapterId = chapterId;
    }

    String getCurrentChapterId() {
        return currentChapterId;
    }

    /** Draws the page in the slot holding it (soon, on the view's thread). */
    void requestRender(ChapterPage page) {
        queueRender(page, 0);
    }

    void queueRender(final ChapterPage page, int delayMillis) {
        if (page == null || buffer == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (buffer != null) {
                    buffer.renderPage(page, -1);
                    invalidate();
                }
            }
        }, delayMillis);
    }

    /** An empty page. */
    void drawTo(Canvas canvas) {
        drawBackground(canvas, backgroundPaint);
    }

    void drawBackground(Canvas canvas, Paint paint) {
        canvas.drawPaint(paint);
    }

    void addBookmark(Bookmark bookmark) {
        if (bookmark != null && !bookmarks.contains(bookmark)) {
            bookmarks.add(bookmark);
        }
    }

    /** A bookmark of the page shown now. */
    Bookmark getBookmarkInternal() {
        ChapterPage page = getCurrentPage();
        return page == null ? null : new Bookmark(page.bookId, page.chapterId, page.pageIndex);
    }

    // ---- layout helpers of the renderer and decorator

    int getPageStyle() {
        return activity.pageStyle;
    }

    /** Colours of the page style (the night colours in reader mode 1). */
    void applyStyle(int pageStyle) {
        boolean night = activity.getMode() == 1;
        backgroundPaint.setColor(night ? NIGHT_BACKGROUND
                : PAGE_BACKGROUNDS[Math.max(0, pageStyle) % PAGE_BACKGROUNDS.length]);
        textPaint.setColor(night ? 0xFF8A8A8A : 0xFF333333);
    }

    float margin(String side) {
        return Float.parseFloat(props.getProperty("crengine.page.margin." + side, "0"));
    }

    /** Where the text of a page goes. */
    Rect textArea() {
        return new Rect((int) margin("left"), (int) margin("top"), getWidth() - (int) margin("right"),
                getHeight() - (int) margin("bottom"));
    }

    float lineHeight() {
        return Math.max(textPaint.getFontSpacing(), textPaint.getTextSize()) * 1.3f;
    }
}
