package cn.velvinor.pullview;

/**
 * Once the header has scrolled fully out for a refresh, the refresh listener is told.
 */
class ResetCallback implements OnScrollFinishedListener {
    private final PullToDisplayBase view;

    ResetCallback(PullToDisplayBase view) {
        this.view = view;
    }

    @Override
    public void onScrollFinished() {
        view.notifyRefreshListener();
    }
}
