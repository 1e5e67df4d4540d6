package cn.velvinor.ui.shelf;

import android.view.View;

import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.ShelfListener;

/**
 * "More" below the recent books: the shelf shows all its books.
 */
class GridMoreClickListener implements View.OnClickListener {
    private final Object shelf;

    GridMoreClickListener(Object shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        if (BookShelfView.sInstance != null) {
            ShelfListener.perform(BookShelfView.sInstance, ShelfListener.MSG_CATEGORY, ShelfDataHelper.CATEGORY_ALL);
        }
    }
}
