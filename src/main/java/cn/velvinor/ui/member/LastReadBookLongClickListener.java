package cn.velvinor.ui.member;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A long press on a row of the member last-read shelf goes to the shelf's listener. */
class LastReadBookLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MemberLastReadListViewShelf shelf;

    LastReadBookLongClickListener(MemberLastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return MemberShelves.longPress(shelf.shelfListener, shelf.items,
                position - ((ListView) parent).getHeaderViewsCount());
    }
}
