package com.belderix.iydreader.menu;

import android.view.View;
import android.widget.AdapterView;

import com.belderix.iydreader.R;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * Choosing a row of the font list reads with that font (if its file is there).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final FontFragment fragment;

    ItemClickListener(FontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.trackClick(view.getContext(), fragment.getItemTag(R.id.font_list + position));
        fragment.setFont(position);
    }
}
