package com.belderix.iydcartoonreader.fragment;

import android.view.View;

/**
 * A tap beside the menu closes it.
 */
class MenuBlankClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuBlankClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popSelf();
    }
}
