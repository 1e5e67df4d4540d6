package cn.velvinor.ui.shelf;

import android.view.View;

/**
 * The settings label does what the settings button does.
 */
class SettingsLabelClickListener implements View.OnClickListener {
    private final NewGridViewShelf shelf;

    SettingsLabelClickListener(NewGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        SettingsIconClickListener.showMenu(shelf);
    }
}
