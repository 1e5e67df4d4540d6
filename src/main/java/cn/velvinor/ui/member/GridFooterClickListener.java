package cn.velvinor.ui.member;

import android.view.View;

/** The member grid's recharge footer opens the member page. */
class GridFooterClickListener implements View.OnClickListener {
    private final MemberGridViewShelf shelf;

    GridFooterClickListener(MemberGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        MemberShelves.openMemberPage(shelf.mContext);
    }
}
