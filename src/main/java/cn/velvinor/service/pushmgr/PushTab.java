package cn.velvinor.service.pushmgr;

/**
 * Tab values a push message may carry as TAG_TAB. NONE (-1) opens a second page and leaves the
 * current tab.
 */
public enum PushTab {
    NONE(-1);

    private final int value;

    PushTab(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
