package cn.velvinor.share;

/**
 * The sending states of one share (ShareHelper.Listener) go to the share screen's result handling:
 * 14 shows the sending sign, 17 takes it away.
 */
class ShareStateListener implements ShareHelper.Listener {
    private final ShareActivity activity;

    ShareStateListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareState(int state, String data, String data1, int data2) {
        activity.handleShareResult(state, data, data1, data2);
    }
}
