package cn.velvinor.ui.userguide;

/** After the short pause of onConfirm, the choice is confirmed (saved remotely, MainTab opened). */
class DelayedConfirmRunnable implements Runnable {
    private final UserLikeChoicesActivity activity;

    DelayedConfirmRunnable(UserLikeChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.confirm();
        }
    }
}
