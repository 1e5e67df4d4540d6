package cn.velvinor.ui.member;

import android.content.Context;
import android.view.View;

/** Tab 4 of the member list shelf: shows its category (MemberShelves.tabCategory(3)). */
class FourthTabListener implements View.OnClickListener {
    private final MemberListViewShelf shelf;
    private final Context context;

    FourthTabListener(MemberListViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        MemberShelves.onTab(shelf, context, v, 3);
    }
}
