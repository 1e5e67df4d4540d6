package com.belderix.iydcartoonreader.fragment;

import android.widget.CompoundButton;

/**
 * Switches the reader mode and applies the brightness kept for the new mode.
 */
class ReaderModeCheckListener extends ReaderModeChangeListener {

    ReaderModeCheckListener(CartoonMenuFrament fragment) {
        super(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        fragment.applyLight(true);
    }
}
