package cn.velvinor.pullview;

/** The axis a PullToDisplayBase scrolls along. */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
