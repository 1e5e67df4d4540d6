package cn.velvinor.webreader.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * The page view over the reader's web view: it takes the touches (a tap on the left or right part
 * turns the page, the middle opens the menu, a swipe turns too; with scroll position 3 the top and
 * bottom parts and up/down swipes do), plays the turn (a shade sweeping over the page while
 * mScroller runs) and opens places (showBookmark). pendingBookmark is the place shown last, or the
 * one waiting until the view is attached.
 */
public class PageView extends View {
    static Bookmark pendingBookmark;

    final ReaderView readerView;
    final Scroller mScroller;
    /** True while a turn plays. */
    boolean busy;
    PageManager pageManager;
    private int scrollPosition;
    private boolean turnForward;
    private float downX;
    private float downY;
    boolean longPressed;
    private final Paint shade = new Paint();

    public PageView(Context context, ReaderView readerView) {
        super(context);
        this.readerView = readerView;
        mScroller = new Scroller(context);
        pageManager = new PageManager(readerView);
        shade.setColor(Color.argb(60, 0, 0, 0));
    }

    void setScrollPosition(int position) {
        scrollPosition = position;
    }

    int getScrollPosition() {
        return scrollPosition;
    }

    /** Opens mark: reads its book first when another book is open. Waits while the view is detached. */
    void showBookmark(Bookmark mark) {
        if (mark == null || mark.getBookId() == null) {
            return;
        }
        pendingBookmark = mark;
        if (!readerView.attached) {
            return;
        }
        if (readerView.epubBook == null || !mark.getBookId().equals(readerView.epubBook.getBookId())) {
            readerView.openEpub(mark);
        }
        readerView.callback.showLoading();
        pageManager.open(mark);
    }

    /** Opens the place that waited for the view to be attached. */
    void openPending() {
        PageHolder holder = pageManager.getCurrentHolder();
        if (pendingBookmark != null && (holder == null || holder.getBookmark() != pendingBookmark)) {
            showBookmark(pendingBookmark);
        }
    }

    /** The text of the current chapter (without its markup). */
    String extractText() {
        Bookmark mark = readerView.getBookmark();
        if (mark == null || mark.getUrl() == null || !mark.getUrl().startsWith("file://")) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(new File(mark.getUrl().substring("file://".length())));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8").replaceAll("(?s)<head.*?</head>", "").replaceAll("<[^>]*>", "")
                    .replaceAll("[ \\t]+", " ").trim();
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Draws the pages again (after a background or style change). */
    void refreshPages() {
        invalidate();
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.invalidate();
        }
    }

    /** Plays a turn (TURN_MS long) in the direction given. */
    void startTurn(boolean forward) {
        turnForward = forward;
        int w = Math.max(getWidth(), 1);
        busy = true;
        mScroller.startScroll(forward ? 0 : w, 0, forward ? w : -w, 0, TURN_MS);
        removeCallbacks(endTurn);
        postDelayed(endTurn, TURN_MS);
        invalidate();
    }

    static final int TURN_MS = 250;

    private final Runnable endTurn = new Runnable() {
        @Override
        public void run() {
            mScroller.forceFinished(true);
            busy = false;
            invalidate();
        }
    };

    /** Turns one page: in the chapter, or into the next or previous one. */
    void turn(boolean forward) {
        Bookmark mark = readerView.getBookmark();
        if (mark == null || mark.chapterSwitching) {
            return;
        }
        pageManager.turned(forward);
        boolean inChapter = forward ? mark.getCurrentPage() < mark.getTotalPages() - 1 : mark.getCurrentPage() > 0;
        if (forward) {
            readerView.goNextPage();
        } else {
            readerView.goPreviousPage();
        }
        if (inChapter) {
            startTurn(forward);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            invalidate();
        } else if (busy) {
            busy = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (busy && !mScroller.isFinished()) {
            int x = mScroller.getCurrX();
            if (turnForward) {
                canvas.drawRect(x, 0, getWidth(), getHeight(), shade);
            } else {
                canvas.drawRect(0, 0, x, getHeight(), shade);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (readerView.callback != null) {
            readerView.callback.onReaderTouch(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                if (longPressed) {
                    longPressed = false;
                    break;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
                float along = scrollPosition == 3 ? dy : dx;
                if (Math.abs(along) > slop) {
                    turn(along < 0);
                } else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop && readerView.callback != null) {
                    PageRegion region = readerView.getPageRegion((int) event.getX(), (int) event.getY());
                    if (region == PageRegion.NEXT) {
                        turn(true);
                    } else if (region == PageRegion.PREVIOUS) {
                        turn(false);
                    } else {
                        readerView.callback.toggleMenu();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
