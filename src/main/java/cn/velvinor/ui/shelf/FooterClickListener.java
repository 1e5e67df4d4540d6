package cn.velvinor.ui.shelf;

import android.view.View;

import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/** "More" under the combined recent list: every book the user has read, not only the latest 50. */
class FooterClickListener implements View.OnClickListener {
    private final CombinedLastReadListViewShelf shelf;

    FooterClickListener(CombinedLastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        ShelfLoads.replace(shelf.books, new BookProvider().getRecentBooks(shelf.mContext, UserManager.getUSER()));
        shelf.refresh();
    }
}
