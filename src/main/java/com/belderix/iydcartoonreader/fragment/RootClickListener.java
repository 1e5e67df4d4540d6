package com.belderix.iydcartoonreader.fragment;

import android.view.View;

/**
 * A tap anywhere on the reward guide closes it.
 */
class RootClickListener implements View.OnClickListener {

    private final CartoonRewardBookGuideFragment fragment;

    RootClickListener(CartoonRewardBookGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popSelf();
    }
}
