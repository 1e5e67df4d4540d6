package cn.velvinor.pullview;

/** Replaces PullToDisplayScrollView's own test of whether a pull may start. */
public interface ReadyChecker {
    boolean isReadyForPull();
}
