package com.belderix.iydcartoonreader.fragment;

import android.view.View;

/**
 * The menu's light item switches between the system's brightness and the user's own (for the reader mode shown).
 */
class MenuLightClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuLightClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applyLight(false);
    }
}
