/*
 * A colour picker that draws a scaled palette bitmap with two draggable handles, one choosing the
 * page background colour and one the font colour. The constructor scales the palette to fit the
 * screen, loads the stored handle coordinates from the app's system service and samples both
 * colours at them. Touch events move a handle while it is dragged and re-sample its colour under
 * the finger. On release they store colours and coordinates and push the font colour to the reader
 * and the menu panel. Handle coordinates are view coordinates, and each colour is read from the
 * palette at the coordinate minus the left/top margin.
 */
package cn.velvinor.webreader.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webreader.reader.ReaderColorStyle;
import cn.velvinor.webreader.ui.WebReaderActivity;

import com.velvinor.reader.BeldeRix.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebColorPickerView extends View {

    Context mContext;
    /**
     * Set on ACTION_DOWN when the background handle (this flag) or the font handle (next flag) is
     * grabbed, and cleared on ACTION_UP or ACTION_CANCEL; ACTION_MOVE does nothing while both are
     * false.
     */
    private boolean draggingBg = false;
    private boolean draggingFont = false;
    private Paint paint;
    private Bitmap baseBitmap;
    private Bitmap rHandleBitmap;
    private Bitmap cHandleBitmap;
    private int screenWidth;
    private int screenHeight;
    private float density;
    /**
     * Margin in pixels, 13dp rounded; the palette is drawn at (left, top), and the margin is also
     * subtracted from handle coordinates when sampling pixels and drawing the handle icons.
     */
    private int left;
    private int top;
    /**
     * Start as the raw palette size and are replaced by the scaled palette size; they set the
     * measured size and bound where a dragged handle may go.
     */
    private int width;
    private int height;
    private float scaleX;
    private float scaleY;
    private Bitmap scaledBitmap;
    /**
     * Default handle positions used when nothing is stored, and the stored positions read once in
     * the constructor; applyPickedColors restores the handles to these constructor-time values.
     */
    private int defaultRX, defaultRY, defaultCX, defaultCY, savedRX, savedRY,
            savedCX, savedCY;
    private int bgColor; // 背景色
    private int fontColor; //字体颜色
    /**
     * Live handle positions that follow the finger during a drag; the r pair is the background
     * handle and the c pair the font handle.
     */
    private float rHandleX;
    private float rHandleY;
    private float cHandleX;
    private float cHandleY;
    /**
     * Last accepted positions, which are drawn, sampled for colour and persisted; a move that
     * brings the handles too close updates only the live positions, and release snaps the live
     * ones back to these.
     */
    private float rPickedX;
    private float rPickedY;
    private float cPickedX;
    private float cPickedY;
    private double touchDistanceSquared;
    /**
     * Points at the most recently constructed or attached picker and is cleared on detach only if
     * it still points at this view, so an older picker leaving does not unset a newer one.
     */
    public static WebColorPickerView currentInstance;

    public WebColorPickerView(Context context) {
        this(context, null);
    }

    public WebColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);

        // Screen size must be read before the scale below, which depends on it.
        readScreenSize();

        // picker palette and the two handle icons (drawable resource ids)
        baseBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.color_picker_palette);
        rHandleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.color_picker_bg_handle);
        cHandleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.color_picker_font_handle);
        density = getResources().getDisplayMetrics().density;
        // For example, at density 3 this is (int)(39 + 0.5) = 39 px.
        left = (int) (13 * density + 0.5f);
        top = (int) (13 * density + 0.5f);
        Paint p = new Paint();
        String words = "背景颜色";
        Rect bound = new Rect();
        width = baseBitmap.getWidth();
        height = baseBitmap.getHeight();
        // The label's width is subtracted below so the palette leaves room for the label beside
        // it.
        p.getTextBounds(words, 0, 4, bound);
        int wordsWidth = bound.width();

        // In portrait the palette fits the screen width minus both margins, the label and 30 px;
        // in landscape the screen height is used instead. Suppose width 1080, left 39, label 60
        // and palette 800: (1080 - 78 - 60 - 30) / 800 = 1.14, which is then capped.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scaleX = (float) (screenWidth - left * 2 - wordsWidth - 30) / width;
            scaleY = scaleX;

        } else {
            scaleX = (float) (screenHeight - left * 2 - wordsWidth - 30)
                    / width;
            scaleY = scaleX;
        }
        Matrix matrix = new Matrix();
        // The palette is only shrunk, never enlarged past its own size.
        if (scaleX > 1) {
            scaleX = 1;
            scaleY = scaleX;
        }
        matrix.postScale(scaleX, scaleY);
        try {
            scaledBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, width, height,
                    matrix, true);
        } catch (OutOfMemoryError e) {
            // If there is no memory for the scaled copy, the unscaled palette is used, and the
            // reader shows a message when it hosts this view.
            scaledBitmap = baseBitmap;
            if (mContext instanceof WebReaderActivity) {
                ((WebReaderActivity) mContext).readerView.callback
                        .showMessage("内存不足，请重新开启书本");
            }

        }
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();
        // The background handle defaults to a third of the way across the screen inside the
        // margins, at the top edge; the font handle defaults to the left margin at the palette's
        // height.
        defaultRX = left + (screenWidth - left * 2) / 3;
        defaultRY = top;
        defaultCX = left;
        defaultCY = height;
        savedRX = BeldeRixApp.iydSysService.getInt("RXcoordinate", defaultRX);
        savedRY = BeldeRixApp.iydSysService.getInt("RYcoordinate", defaultRY);
        savedCX = BeldeRixApp.iydSysService.getInt("CXcoordinate", defaultCX);
        savedCY = BeldeRixApp.iydSysService.getInt("CYcoordinate", defaultCY);
        try {
            // getPixel throws when a stored coordinate minus the margin falls outside the scaled
            // palette; the exception is swallowed and the colour keeps its previous value, 0 on
            // construction.
            bgColor = scaledBitmap.getPixel(savedRX - left, savedRY - top);
            fontColor = scaledBitmap.getPixel(savedCX - left, savedCY - top);
        } catch (Exception e) {

        }

        // The sampled colours are written back at once, so the stored colours match the stored
        // coordinates from construction on.
        BeldeRixApp.iydSysService.putInt("bgColor", bgColor);
        BeldeRixApp.iydSysService.putInt("fontColor", fontColor);
        rHandleX = savedRX;
        rHandleY = savedRY;
        cHandleX = savedCX;
        cHandleY = savedCY;
        // Live and accepted positions start equal, so nothing jumps on the first drag.
        rPickedX = rHandleX;
        rPickedY = rHandleY;
        cPickedX = cHandleX;
        cPickedY = cHandleY;
        currentInstance = this;
    }

    /**
     * Copies the display's pixel width and height into the fields used for scaling and for the
     * full-screen background picture.
     */
    public void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Resets both handles to the coordinates loaded in the constructor and samples their colours.
     * It then redraws, applies the font colour to a hosting WebReaderActivity, stores colours and
     * coordinates, and refreshes the menu panel if one is current.
     */
    public void applyPickedColors() {
        int rx = savedRX;
        int ry = savedRY;
        int cx = savedCX;
        int cy = savedCY;

        rPickedX = rx;
        rPickedY = ry;
        cPickedX = cx;
        cPickedY = cy;
        rHandleX = rPickedX;
        rHandleY = rPickedY;
        cHandleX = cPickedX;
        cHandleY = cPickedY;
        try {
            bgColor = scaledBitmap.getPixel(rx - left, ry - top);
            fontColor = scaledBitmap.getPixel(cx - left, cy - top);
        } catch (Exception e) {

        }
        // postInvalidate schedules the redraw rather than drawing now, so it may be called off the
        // UI thread.
        postInvalidate();
        if (mContext instanceof WebReaderActivity) {
            int textColor = fontColor;
            ReaderColorHelper.setReaderColor((WebReaderActivity) mContext, textColor);
        }
        BeldeRixApp.iydSysService.putInt("bgColor", bgColor);
        BeldeRixApp.iydSysService.putInt("fontColor", fontColor);
        BeldeRixApp.iydSysService.putInt("RXcoordinate", (int) rPickedX);
        BeldeRixApp.iydSysService.putInt("RYcoordinate", (int) rPickedY);
        BeldeRixApp.iydSysService.putInt("CXcoordinate", (int) cPickedX);
        BeldeRixApp.iydSysService.putInt("CYcoordinate", (int) cPickedY);
        if (ReaderMenuPanel.current != null) {
            ReaderMenuPanel.current.refresh(false);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        currentInstance = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the palette pixels; after the out-of-memory fallback this is the base palette
        // bitmap itself.
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Handle icons are drawn up and left of their positions by the margin, the same offset
        // used when sampling.
        canvas.drawBitmap(scaledBitmap, left, top, null);
        canvas.drawBitmap(rHandleBitmap, rPickedX - left, rPickedY - top, null);
        canvas.drawBitmap(cHandleBitmap, cPickedX - left, cPickedY - top, null);//颜色选择图标
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("pick", "" + cPickedX + "  " + cPickedY);
        // The measure specs are ignored; the view asks for the palette size plus 45 px each way.
        setMeasuredDimension(width + 45, height + 45);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        double distance0;
        int distance1, initialState;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Squared distance from the touch to the font handle, compared below against the
                // squared grab radius.
                distance0 = Math.pow(x - cHandleX, 2)
                        + Math.pow(y - cHandleY, 2);
                // Grab tolerance of 15dp, e.g. 30 px at density 2.
                distance1 = (int) (density * 15);

                // The background handle is hit inside a box that extends margin plus tolerance
                // each way; at density 2 (margin 26, tolerance 30) that is 56 px on each side. It
                // is tested first, so where both handles are in reach the background one wins.
                if ((int) x > rHandleX - left - distance1
                        && (int) x < rHandleX + left + distance1
                        && (int) y > rHandleY - top - distance1
                        && (int) y < rHandleY + top + distance1) {

                    draggingBg = true;
                    try {
                        bgColor = scaledBitmap.getPixel((int) rHandleX - left,
                                (int) rHandleY - top);

                    } catch (Exception e) {

                    }
                    // The shared picked colour starts as the background colour, so a later font
                    // grab can paint the picture background with it.
                    ReaderColorHelper.pickedColor = bgColor;
                    BeldeRixApp.iydSysService.putBoolean("isPicBg", false);
                    BeldeRixApp.iydSysService.putBoolean("isSet", true);


                } else if (distance0 < (distance1 + left)
                        * (distance1 + left)) {
                    draggingFont = true;
                    try {
                        fontColor = scaledBitmap.getPixel((int) cHandleX - left,
                                (int) cHandleY - top);
                    } catch (Exception e) {

                    }

                    // backId defaults to 1 when unset, and values below 9 trigger writing the
                    // background picture; every ACTION_DOWN that reaches the end stores 9, so this
                    // branch runs again only after backId is stored below 9.
                    initialState = BeldeRixApp.iydSysService.getInt(
                            "backId", 1);
                    if (initialState < 9) {
                        File file = new File(AppConfig.filePath);
                        FileOutputStream fos = null;
                        // Directories are created only when both the file and its parent are
                        // missing.
                        if (!file.exists()
                                && !file.getParentFile().exists()) {
                            try {
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        try {
                            fos = new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }


                        // The picked page colour is written as the picture background (a screen-sized
                        // picture of that colour).
                        if (initialState <= 3 && fos != null) {
                            // One ARGB int per screen pixel, e.g. 1080 x 1920 = 2,073,600 entries,
                            // all set to the picked colour and then encoded as a lossless PNG into
                            // the file.
                            int[] colorsArray = new int[screenWidth * screenHeight];
                            for (int i = 0; i < colorsArray.length; i++) {
                                colorsArray[i] = ReaderColorHelper.pickedColor;
                            }
                            Bitmap colorBitmap = Bitmap.createBitmap(colorsArray, screenWidth, screenHeight,
                                    Bitmap.Config.ARGB_8888);
                            colorBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            colorBitmap.recycle();
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // If the file could not be opened, the switch exits here, so isPicBg is
                        // not set and backId is not changed to 9.
                        if (baseBitmap == null || fos == null) {
                            break;
                        }

                        BeldeRixApp.iydSysService.putBoolean("isPicBg", true);
                        BeldeRixApp.iydSysService.putBoolean("isSet", true);

                    }
                }
                // Reached by every ACTION_DOWN except the failed-file exit above, including
                // touches that miss both handles.
                BeldeRixApp.iydSysService.putInt("backId", 9);
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingBg || draggingFont) {
                    // A handle follows the finger only while the finger is strictly inside the
                    // palette; outside it, the handle stays at its last inside position.
                    if (x > left && x - left < width && y > top
                            && y - top < height) {
                        if (draggingBg) {
                            rHandleX = x;
                            rHandleY = y;
                        }
                        if (draggingFont) {
                            cHandleX = x;
                            cHandleY = y;
                        }

                    }
                    // Squared distance between the font handle and the background handle shifted
                    // by the margin. Only when it reaches 3643 is the move accepted; otherwise
                    // positions and colours are not updated and nothing is redrawn, whichever
                    // handle is dragged.
                    touchDistanceSquared = Math
                            .pow(rHandleX + left - cHandleX, 2)
                            + Math.pow(rHandleY + top - cHandleY, 2);
                    if (touchDistanceSquared >= 3643) {
                        if (draggingBg) {
                            rPickedX = rHandleX;
                            rPickedY = rHandleY;
                            try {
                                bgColor = scaledBitmap.getPixel(
                                        (int) rPickedX - left,
                                        (int) rPickedY - top);

                            } catch (Exception e) {

                            }
                        }
                        if (draggingFont) {
                            cPickedX = cHandleX;
                            cPickedY = cHandleY;
                            try {
                                fontColor = scaledBitmap.getPixel(
                                        (int) cPickedX - left,
                                        (int) cPickedY - top);
                            } catch (Exception e) {

                            }
                        }
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release snaps the live handle back to the last accepted position, which differs
                // from the finger when the final moves were rejected.
                if (draggingBg) {
                    draggingBg = false;
                    rHandleX = rPickedX;
                    rHandleY = rPickedY;
                    BeldeRixApp.iydSysService.putBoolean("isPicBg", false);
                    BeldeRixApp.iydSysService.putInt("bgColor", bgColor);
                    ReaderColorHelper.pickedColor = bgColor;
                }
                if (draggingFont) {
                    draggingFont = false;
                    cHandleX = cPickedX;
                    cHandleY = cPickedY;
                    BeldeRixApp.iydSysService.putInt("isInRectOrCirle", 2);
                    BeldeRixApp.iydSysService.putInt("fontColor", fontColor);
                }

                // Both handles' coordinates are stored on every release, even one with no drag, so
                // the next constructor reads what is drawn now.
                BeldeRixApp.iydSysService.putBoolean("isSet", true);
                BeldeRixApp.iydSysService.putInt("RXcoordinate",
                        (int) rPickedX);
                BeldeRixApp.iydSysService.putInt("RYcoordinate",
                        (int) rPickedY);
                BeldeRixApp.iydSysService.putInt("CXcoordinate",
                        (int) cPickedX);
                BeldeRixApp.iydSysService.putInt("CYcoordinate",
                        (int) cPickedY);
                if (ReaderMenuPanel.current != null) {
                    ReaderMenuPanel.current.refresh(false);
                }
                // The font colour goes to the reader, and the reader switches to the custom colour
                // style.
                if (mContext instanceof WebReaderActivity) {
                    int textColor = fontColor;
                    ReaderColorHelper.setReaderColor((WebReaderActivity) mContext, textColor);
                    ((WebReaderActivity) mContext).applyReaderColor(ReaderColorStyle.CUSTOM);
                }
                break;
            default:
                break;

        }
        // Returns true for every action so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

}
