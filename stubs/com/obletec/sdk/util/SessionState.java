// Stand-in for the obletec reading SDK's chapter session state: what the current chapter session is doing.
package com.obletec.sdk.util;

public final class SessionState {
    public static final int IDLE = 0, LOADING = 1, DONE = 2, FAILED = 3;

    private static volatile int state = IDLE;

    private SessionState() {
    }

    public static void reset() {
        state = IDLE;
    }

    public static void set(int newState) {
        state = newState;
    }
}
