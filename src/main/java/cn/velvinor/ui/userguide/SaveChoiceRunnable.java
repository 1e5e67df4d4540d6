package cn.velvinor.ui.userguide;

/** Tells the server the chosen type (the choice is already in the settings). */
class SaveChoiceRunnable implements Runnable {
    private final UserLikeChoicesActivity activity;

    SaveChoiceRunnable(UserLikeChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.selectedType != 0) {
            UserLikeManager.getInstance().upload(activity.getApplicationContext(), activity.selectedType);
        }
    }
}
