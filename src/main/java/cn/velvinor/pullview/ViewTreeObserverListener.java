package cn.velvinor.pullview;

import android.view.ViewTreeObserver;

/**
 * Once the scroll view's content page is laid out, its height becomes the height the header shows
 * when it is pulled out.
 */
class ViewTreeObserverListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PullToDisplayScrollView view;
    private final HeaderLayout headerLayout;

    ViewTreeObserverListener(PullToDisplayScrollView view, HeaderLayout headerLayout) {
        this.view = view;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onGlobalLayout() {
        int height = view.scrollContentView.getHeight();
        if (height > 0) {
            headerLayout.setDisplayHeight(height);
        }
    }
}
