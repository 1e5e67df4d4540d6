package com.belderix.iydcartoonreader.fragment;

import android.view.View;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * The menu's jump item: counted, and the menu closes (the jump panel is not part of this reader).
 */
class MenuJumpClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuJumpClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), "CartoonMenu_jump");
        fragment.popSelf();
    }
}
