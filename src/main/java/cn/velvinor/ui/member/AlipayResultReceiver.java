package cn.velvinor.ui.member;

import cn.velvinor.ui.shelf.SideBarListener2;

/** A letter on the member grid's side bar scrolls to the row of its first book. */
class AlipayResultReceiver implements SideBarListener2 {
    private final MemberGridViewShelf shelf;

    AlipayResultReceiver(MemberGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onLetterSelected(String letter) {
        MemberShelves.jumpToLetter(shelf.listView, shelf.items, letter, 3);
    }
}
