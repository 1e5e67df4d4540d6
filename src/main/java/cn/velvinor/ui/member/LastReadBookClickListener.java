package cn.velvinor.ui.member;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A row of the member last-read shelf opens its book once the user is logged in (else the login dialog). */
class LastReadBookClickListener implements AdapterView.OnItemClickListener {
    private final MemberLastReadListViewShelf shelf;

    LastReadBookClickListener(MemberLastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!shelf.showLoginDialogIfNeeded()) {
            shelf.openBook(position - ((ListView) parent).getHeaderViewsCount());
        }
    }
}
