package cn.velvinor.pullview;

/** Told when a pull from the start was released far enough (used when no OnRefreshListener is set). */
public interface OnPullListener {
    void onPullFromStart(PullToDisplayBase view);
}
