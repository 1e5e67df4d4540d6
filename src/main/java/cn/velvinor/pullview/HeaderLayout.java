package cn.velvinor.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The header that a pull reveals. Its full size is set by PullToDisplayBase (setHeight/setWidth);
 * the part kept visible while it is displayed is the display height (a fixed size from the caller,
 * or the height of the content page put into it). Without a content page it shows a pull hint.
 * The styled attributes at index 0 (header background) and 1 (hint text colour) are read when set.
 */
public class HeaderLayout extends FrameLayout {
    static final int INDEX_HEADER_BACKGROUND = 0;
    static final int INDEX_HEADER_TEXT_COLOR = 1;

    private final Orientation orientation;
    private final TextView hintView;
    private View contentView;
    private int displayHeight;

    public HeaderLayout(Context context, Mode mode, Orientation orientation, TypedArray a, int displayHeight) {
        super(context);
        this.orientation = orientation;
        this.displayHeight = displayHeight;
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText("下拉显示");
        if (a != null && a.hasValue(INDEX_HEADER_BACKGROUND)) {
            Drawable background = a.getDrawable(INDEX_HEADER_BACKGROUND);
            if (background != null) {
                setBackgroundDrawable(background);
            }
        }
        if (a != null && a.hasValue(INDEX_HEADER_TEXT_COLOR)) {
            hintView.setTextColor(a.getColor(INDEX_HEADER_TEXT_COLOR, 0xff666666));
        }
        addView(hintView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(View.INVISIBLE);
    }

    /** The page shown in the header, at its bottom edge; it replaces the pull hint. */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        hintView.setVisibility(view == null ? View.VISIBLE : View.GONE);
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    /**
     * The displayed size; before one is known, the content page's or else the hint's height (or
     * the header's, if larger than 0).
     */
    public int getDisplayHeight() {
        if (displayHeight > 0) {
            return displayHeight;
        }
        int size = orientation == Orientation.HORIZONTAL ? getWidth()
                : (contentView != null ? contentView.getHeight() : hintView.getHeight());
        return size > 0 ? size : Math.max(1, orientation == Orientation.HORIZONTAL ? getWidth() : getHeight());
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            requestLayout();
        }
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.width != width) {
            lp.width = width;
            requestLayout();
        }
    }

    /** scale: how far the header is out, 1 = its whole display height. */
    public void onPull(float scale) {
        hintView.setText(scale >= 1f ? "松开显示" : "下拉显示");
    }

    public void reset() {
        hintView.setText("下拉显示");
    }
}
