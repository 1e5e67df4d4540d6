package cn.velvinor.pullview;

/** Told when a MyScrollView arrives at its bottom. */
public interface ScrollListener {
    void onReachBottom();
}
