package cn.velvinor.ui.member;

import android.content.Context;
import android.view.View;

/** Tab 1 of the member list shelf: shows its category (MemberShelves.tabCategory(0)). */
class FirstTabListener implements View.OnClickListener {
    private final MemberListViewShelf shelf;
    private final Context context;

    FirstTabListener(MemberListViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        MemberShelves.onTab(shelf, context, v, 0);
    }
}
