package cn.velvinor.contactview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that maintains a header pinned at the top of the list. The
 * pinned header can be pushed up and dissolved as needed.
 */
public class PinnedHeaderListView extends ListView {

    private boolean headerVisible;

    private PinnedAdapter pinnedAdapter;

    private View headerView;

    private int headerWidth;

    private int headerHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Computes the desired state of the pinned header for the given
     * position of the first visible list item.  Allowed states are
     * PINNED (meaning the header is visible and pinned at the top),
     * UNPINNED (meaning the header is hidden) and PUSHED_UP
     * (meaning that the header is being partially pushed up by the
     * next section header.
     */
    public void configureHeader(int position) {
        // Nothing is configured until a header view exists.
        if (headerView == null) {
            return;
        }

    	//首先获取指定参数在Item区域是否有分区标题.例如A.B.C.D等等
    	//分别对应PINNED(固定住的).UNPINNED(未固定的).PUSHED_UP(推上去)
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
             
            //未固定
        	case 0:
            headerVisible = false;
            break;

            //固定
            case 1:
            // 255 is fully opaque.
            pinnedAdapter.configurePinnedHeader(headerView, position, 255);
            // Re-layout only when the header has moved, so scrolling does not lay it out every
            // frame.
            if (headerView.getTop() != 0) {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            headerVisible = true;
            break;

            //推到...
            case 2:
            // As the first visible child's bottom rises above the header height, the header moves
            // up by the difference and fades. With header 60 and bottom 20: y = -40 and alpha =
            // 255*20/60 = 85.
            View firstView = getChildAt(0);
            int bottom = firstView.getBottom();
            // This local shadows the field; the layout below uses the measured this.headerHeight.
            int headerHeight = headerView.getHeight();
            int y;
            int alpha;
            if (bottom < headerHeight) {
                y = (bottom - headerHeight);
                alpha = 255 * (headerHeight + y) / headerHeight;
            } else {
                y = 0;
                alpha = 255;
            }
            pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
            if (headerView.getTop() != y) {
                headerView.layout(0, y, headerWidth, this.headerHeight + y);
            }
            headerVisible = true;
            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the list children so the header sits on top.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Resets the header to the top, then reapplies the state for the current scroll
            // position.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a real child, so it has to be measured here by hand.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    /** The view drawn as the pinned header; configureHeader fills it through the adapter. */
    public void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any non-null adapter must implement PinnedAdapter, or this cast throws.
        pinnedAdapter = (PinnedAdapter) adapter;
    }
}
