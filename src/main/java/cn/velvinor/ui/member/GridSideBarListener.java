package cn.velvinor.ui.member;

import cn.velvinor.ui.shelf.LetterSelectedListener;

/** A letter on the member grid's side bar scrolls to the row of its first book. */
class GridSideBarListener implements LetterSelectedListener {
    private final MemberGridViewShelf shelf;

    GridSideBarListener(MemberGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onLetterSelected(String letter) {
        MemberShelves.jumpToLetter(shelf.listView, shelf.items, letter, 3);
    }
}
