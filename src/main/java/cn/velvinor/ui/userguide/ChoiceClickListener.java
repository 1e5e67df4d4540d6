package cn.velvinor.ui.userguide;

import android.view.View;

/** A tapped type becomes the chosen one (selectedType), is highlighted, and confirm is enabled. */
class ChoiceClickListener implements View.OnClickListener {
    private final UserLikeChoicesActivity activity;

    ChoiceClickListener(UserLikeChoicesActivity activity) {
        this.activity = activity;
    }

    static int typeOf(int viewId) {
        switch (viewId) {
            case 2131231861:
                return 4;
            case 2131231864:
                return 1;
            case 2131231866:
                return 2;
            case 2131231868:
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int type = typeOf(v.getId());
        if (type == 0) {
            return;
        }
        activity.selectedType = type;
        activity.selectChoice(v.getId());
        activity.confirmButton.setEnabled(true);
    }
}
