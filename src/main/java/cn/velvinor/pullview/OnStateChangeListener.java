package cn.velvinor.pullview;

/** Told after every state change, with the mode the pull runs in. */
public interface OnStateChangeListener {
    void onStateChanged(PullToDisplayBase view, State state, Mode mode);
}
