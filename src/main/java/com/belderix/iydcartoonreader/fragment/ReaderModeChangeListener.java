package com.belderix.iydcartoonreader.fragment;

import android.widget.CompoundButton;

/**
 * The menu's night box switches the reader mode (checked: night, 1; else day, 0).
 */
class ReaderModeChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CartoonMenuFrament fragment;

    ReaderModeChangeListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.activity.setReaderMode(isChecked ? 1 : 0);
        fragment.isDayMode = !isChecked;
    }
}
