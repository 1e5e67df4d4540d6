package com.velvinor.bookcity;

import android.widget.PopupWindow;

/** The "更多" popup closed: its button shows selected only while one of its tabs is shown. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final ClassificationRank screen;

    PopupDismissListener(ClassificationRank screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        if (screen.tabButtons != null && screen.tabButtons.length > 3 && screen.tabButtons[3] != null) {
            screen.tabButtons[3].setSelected(screen.tabIndex >= 3);
        }
    }
}
