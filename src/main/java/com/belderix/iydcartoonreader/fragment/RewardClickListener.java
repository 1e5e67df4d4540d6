package com.belderix.iydcartoonreader.fragment;

import android.view.View;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * The guide's reward button: counted, and the guide closes onto the menu with the reward button.
 */
class RewardClickListener implements View.OnClickListener {

    private final CartoonRewardBookGuideFragment fragment;

    RewardClickListener(CartoonRewardBookGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), fragment.getItemTag(v.getId()));
        fragment.popSelf();
    }
}
