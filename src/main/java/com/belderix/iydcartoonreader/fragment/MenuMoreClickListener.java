package com.belderix.iydcartoonreader.fragment;

import android.view.View;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * The menu's more item: counted, and the menu closes (the more panel is not part of this reader).
 */
class MenuMoreClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuMoreClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), "CartoonMenu_more");
        fragment.popSelf();
    }
}
