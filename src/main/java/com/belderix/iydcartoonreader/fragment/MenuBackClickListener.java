package com.belderix.iydcartoonreader.fragment;

import android.view.View;

/**
 * The menu's back button leaves the reader.
 */
class MenuBackClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuBackClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
