package com.belderix.iydcartoonreader.fragment;

import android.view.View;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * The menu's setting item: counted, and the menu closes (the setting panel is not part of this reader).
 */
class MenuSettingClickListener implements View.OnClickListener {

    private final CartoonMenuFrament fragment;

    MenuSettingClickListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v.getContext(), "CartoonMenu_setting");
        fragment.popSelf();
    }
}
