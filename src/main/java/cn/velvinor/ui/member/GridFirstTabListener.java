package cn.velvinor.ui.member;

import android.content.Context;
import android.view.View;

/** Tab 1 of the member grid shelf: shows its category (MemberShelves.tabCategory(0)). */
class GridFirstTabListener implements View.OnClickListener {
    private final MemberGridViewShelf shelf;
    private final Context context;

    GridFirstTabListener(MemberGridViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        MemberShelves.onTab(shelf, context, v, 0);
    }
}
