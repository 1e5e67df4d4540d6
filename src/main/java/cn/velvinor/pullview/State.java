package cn.velvinor.pullview;

/**
 * The states of a PullToDisplayBase; the int values go into the saved instance state.
 */
public enum State {
    RESET(0),
    RESET_TO_DISPLAY(1),
    RELEASE_TO_REFRESH(2),
    REFRESHING(3),
    MANUAL_REFRESHING(4),
    DISPLAYING(5);

    private final int value;

    State(int value) {
        this.value = value;
    }

    /** An unknown value gives RESET. */
    public static State fromInt(int value) {
        for (State state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return RESET;
    }

    public int toInt() {
        return value;
    }
}
