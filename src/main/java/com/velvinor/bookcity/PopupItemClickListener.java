package com.velvinor.bookcity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/** A tab of the "更多" popup (its rows are the tabs from the fourth on). */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private final ClassificationRank screen;
    private final PopupWindow popup;

    PopupItemClickListener(ClassificationRank screen, PopupWindow popup) {
        this.screen = screen;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        CategoryClickListener.choose(screen, position + 3);
    }
}
