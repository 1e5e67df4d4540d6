package com.belderix.iydreader.uireader;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the frame of a page inside its margins: the book's title at the top, the page number at
 * the bottom right and the footer info (the time) at the bottom left.
 */
public class PageDecorator {

    private final ReaderCenter center;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    PageDecorator(ReaderCenter center) {
        this.center = center;
    }

    /** The left half of the footer strip. */
    void draw(Canvas canvas, String footerInfo) {
        setUp();
        canvas.drawText(footerInfo == null ? "" : footerInfo, center.margin("left"), footerBaseline(canvas), paint);
    }

    void drawFrame(Canvas canvas, String title, int pageIndex, int pageCount) {
        setUp();
        canvas.drawText(title == null ? "" : title, center.margin("left"), center.margin("top") * 0.7f, paint);
        String number = (pageIndex + 1) + "/" + pageCount;
        canvas.drawText(number, canvas.getWidth() - center.margin("right") - paint.measureText(number),
                footerBaseline(canvas), paint);
    }

    private float footerBaseline(Canvas canvas) {
        return canvas.getHeight() - center.margin("bottom") * 0.35f;
    }

    private void setUp() {
        paint.setColor(center.textPaint.getColor());
        paint.setTextSize(center.textPaint.getTextSize() * 0.7f);
    }
}
