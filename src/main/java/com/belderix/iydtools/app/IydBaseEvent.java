package com.belderix.iydtools.app;

/**
 * Root of every event on the app's one EventBus. {@link #tag} says where an exchange stands:
 * 0 request (start), 1 success (result), 2 fail; downloads also use 5 progress, 6 cancel,
 * 7 moved to the background and 8 working with a progress value.
 */
public class IydBaseEvent {

    public static final int TAG_REQUEST = 0;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_FAIL = 2;
    public static final int TAG_CANCEL = 6;

    public int tag = TAG_REQUEST;

    public IydBaseEvent() {
    }

    public boolean isRequest() {
        return tag == TAG_REQUEST;
    }

    public boolean isStart() {
        return tag == TAG_REQUEST;
    }

    /** A request that is ready to be carried out. */
    public boolean isReady() {
        return tag == TAG_REQUEST;
    }

    public boolean isSuccess() {
        return tag == TAG_SUCCESS;
    }

    public boolean isResult() {
        return tag == TAG_SUCCESS;
    }

    public boolean isFail() {
        return tag == TAG_FAIL;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{tag=" + tag + "}";
    }
}
