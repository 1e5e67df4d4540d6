package com.belderix.iydcartoonreader.fragment;

import android.view.View;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * The guide's exit button: counted, and the guide closes.
 */
class ExitClickListener implements View.OnClickListener {

    private final CartoonRewardBookGuideFragment fragment;

    ExitClickListener(CartoonRewardBookGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), fragment.getItemTag(v.getId()));
        fragment.popSelf();
    }
}
