package com.belderix.iydcartoonreader.fragment;

import android.view.View;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * The menu's catalog item: counted, and the menu closes (the catalog panel is not part of this reader).
 */
class MenuCatalogClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuCatalogClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), "CartoonMenu_catalog");
        fragment.popSelf();
    }
}
