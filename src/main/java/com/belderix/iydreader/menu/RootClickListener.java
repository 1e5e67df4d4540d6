package com.belderix.iydreader.menu;

import android.view.View;

import com.belderix.iydtools.utils.ClickTracker;

/**
 * A tap on the font page's blank area closes the page.
 */
class RootClickListener implements View.OnClickListener {

    private final FontFragment fragment;

    RootClickListener(FontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), fragment.getItemTag(v.getId()));
        fragment.dismissFragment();
    }
}
