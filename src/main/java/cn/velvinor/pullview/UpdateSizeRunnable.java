package cn.velvinor.pullview;

/**
 * Posted after a size change: lays the view out again with the new header padding and container size.
 */
class UpdateSizeRunnable implements Runnable {
    private final PullToDisplayBase view;

    UpdateSizeRunnable(PullToDisplayBase view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
