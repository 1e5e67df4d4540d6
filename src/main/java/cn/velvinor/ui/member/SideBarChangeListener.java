package cn.velvinor.ui.member;

import cn.velvinor.ui.shelf.LetterSelectedListener;

/** A letter on the member list's side bar scrolls to its first book. */
class SideBarChangeListener implements LetterSelectedListener {
    private final MemberListViewShelf shelf;

    SideBarChangeListener(MemberListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onLetterSelected(String letter) {
        MemberShelves.jumpToLetter(shelf.listView, shelf.items, letter, 1);
    }
}
