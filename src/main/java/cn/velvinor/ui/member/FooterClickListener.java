package cn.velvinor.ui.member;

import android.view.View;

/** The member last-read shelf's recharge footer opens the member page. */
class FooterClickListener implements View.OnClickListener {
    private final MemberLastReadListViewShelf shelf;

    FooterClickListener(MemberLastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        MemberShelves.openMemberPage(shelf.mContext);
    }
}
