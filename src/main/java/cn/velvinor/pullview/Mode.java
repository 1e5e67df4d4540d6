package cn.velvinor.pullview;

/**
 * Which pulls a PullToDisplayBase allows. The int values are what the ptrMode attribute and the
 * saved instance state hold.
 */
public enum Mode {
    DISABLED(0),
    PULL_FROM_START(1),
    BOTH(3);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    public static Mode getDefault() {
        return PULL_FROM_START;
    }

    /** An unknown value gives the default mode. */
    public static Mode fromInt(int value) {
        for (Mode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return getDefault();
    }

    public int toInt() {
        return value;
    }

    /** Whether the header (the start of the view) can be pulled out. */
    public boolean showsHeader() {
        return this == PULL_FROM_START || this == BOTH;
    }

    public boolean permitsPull() {
        return this != DISABLED;
    }
}
