package cn.velvinor.ui.shelf;

import android.content.Context;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Covers stop loading while the shelf is flung and load again when it rests.
 */
class GridScrollListener implements AbsListView.OnScrollListener {
    private final Object shelf;
    private final Context context;

    GridScrollListener(Object shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
