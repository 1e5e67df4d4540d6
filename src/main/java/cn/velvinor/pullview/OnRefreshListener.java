package cn.velvinor.pullview;

/** Told when the view starts refreshing. */
public interface OnRefreshListener {
    void onRefresh(PullToDisplayBase view);
}
