package cn.velvinor.ui.shelf;

import android.view.View;

import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.ShelfListener;

/**
 * The settings button of the combined shelf opens the shelf menu (style, sort, edit).
 */
class SettingsIconClickListener implements View.OnClickListener {
    private final NewGridViewShelf shelf;
    private final View shelfView;

    SettingsIconClickListener(NewGridViewShelf shelf, View shelfView) {
        this.shelf = shelf;
        this.shelfView = shelfView;
    }

    static void showMenu(NewGridViewShelf shelf) {
        ShelfListener listener = shelf.listener;
        if (listener == null && BookShelfView.sInstance != null) {
            listener = new ShelfListener(shelf.mContext, BookShelfView.sInstance);
        }
        if (listener != null) {
            listener.showMenu();
        }
    }

    @Override
    public void onClick(View v) {
        showMenu(shelf);
    }
}
