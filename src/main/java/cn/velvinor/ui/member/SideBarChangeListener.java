package cn.velvinor.ui.member;

import cn.velvinor.ui.shelf.SideBarListener2;

/** A letter on the member list's side bar scrolls to its first book. */
class SideBarChangeListener implements SideBarListener2 {
    private final MemberListViewShelf shelf;

    SideBarChangeListener(MemberListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onLetterSelected(String letter) {
        MemberShelves.jumpToLetter(shelf.listView, shelf.items, letter, 1);
    }
}
