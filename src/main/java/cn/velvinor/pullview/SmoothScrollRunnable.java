package cn.velvinor.pullview;

/**
 * Moves the view from one scroll offset to another over the given duration, one step per animation
 * frame, with the view's interpolator. The listener is told once the target is reached.
 */
class SmoothScrollRunnable implements Runnable {
    private final PullToDisplayBase view;
    private final int scrollFrom;
    private final int scrollTo;
    private final long duration;
    private final OnScrollFinishedListener listener;
    private boolean running = true;
    private long startTime = -1;
    private int currentY = -1;

    SmoothScrollRunnable(PullToDisplayBase view, int fromY, int toY, long duration,
            OnScrollFinishedListener listener) {
        this.view = view;
        this.scrollFrom = fromY;
        this.scrollTo = toY;
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
            long normalized = (1000 * (System.currentTimeMillis() - startTime)) / Math.max(duration, 1);
            normalized = Math.max(Math.min(normalized, 1000), 0);
            int delta = Math.round((scrollFrom - scrollTo)
                    * view.interpolator.getInterpolation(normalized / 1000f));
            currentY = scrollFrom - delta;
            view.setHeaderScroll(currentY);
        }
        if (running && scrollTo != currentY) {
            view.postOnAnimation(this);
        } else if (running && listener != null) {
            listener.onScrollFinished();
        }
    }

    void stop() {
        running = false;
        view.removeCallbacks(this);
    }
}
