package com.velvinor.bookcity;

import android.view.View;
import android.widget.PopupWindow;

/** The "更多" tab button: the tabs that have no button, in a popup under it. */
class CategoryMoreClickListener implements View.OnClickListener {
    private final ClassificationRank screen;
    private final int index;

    CategoryMoreClickListener(ClassificationRank screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = screen.createTabPopup();
        v.setSelected(true);
        popup.showAsDropDown(screen.tabButtons[index]);
    }
}
