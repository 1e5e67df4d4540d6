package com.belderix.iydcartoonreader.fragment;

import android.view.View;

/**
 * The menu's bookmark button marks the page shown and closes the menu.
 */
class MenuMarkClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuMarkClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.addBookmark();
        fragment.popSelf();
    }
}
