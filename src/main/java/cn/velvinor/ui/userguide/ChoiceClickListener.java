package cn.velvinor.ui.userguide;

import android.view.View;

import com.velvinor.reader.BeldeRix.R;

/** A tapped type becomes the chosen one (selectedType), is highlighted, and confirm is enabled. */
class ChoiceClickListener implements View.OnClickListener {
    private final UserLikeChoicesActivity activity;

    ChoiceClickListener(UserLikeChoicesActivity activity) {
        this.activity = activity;
    }

    static int typeOf(int viewId) {
        switch (viewId) {
            case R.id.user_like_blue_layout:
                return 4;
            case R.id.user_like_pink_layout:
                return 1;
            case R.id.user_like_orange_layout:
                return 2;
            case R.id.user_like_green_layout:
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
