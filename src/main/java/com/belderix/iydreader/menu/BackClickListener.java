package com.belderix.iydreader.menu;

import android.view.View;

import com.belderix.iydtools.utils.ClickTracker;

/**
 * The font page's back button closes the page.
 */
class BackClickListener implements View.OnClickListener {

    private final FontFragment fragment;

    BackClickListener(FontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), fragment.getItemTag(v.getId()));
        fragment.dismissFragment();
    }
}
