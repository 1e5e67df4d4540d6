package cn.velvinor.ui.member;

import android.content.Context;
import android.view.View;

/** Tab 1 of the member last-read shelf: shows its category (MemberShelves.tabCategory(0)). */
class LastReadFirstTabListener implements View.OnClickListener {
    private final MemberLastReadListViewShelf shelf;
    private final Context context;

    LastReadFirstTabListener(MemberLastReadListViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        MemberShelves.onTab(shelf, context, v, 0);
    }
}
