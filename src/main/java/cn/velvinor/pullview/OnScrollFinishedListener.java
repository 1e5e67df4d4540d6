package cn.velvinor.pullview;

/** Told when a smooth scroll of PullToDisplayBase reaches its target. */
public interface OnScrollFinishedListener {
    void onScrollFinished();
}
