package cn.velvinor.ui.member;

import cn.velvinor.ui.shelf.GridShelfAdapter;

/**
 * A book of the member grid: a tap opens it once the user is logged in (else the login dialog); a
 * long press goes to the shelf's listener.
 */
class GridBookListener implements GridShelfAdapter.BookListener {
    private final MemberGridViewShelf shelf;

    GridBookListener(MemberGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onBookClick(int position) {
        if (!shelf.showLoginDialogIfNeeded()) {
            shelf.openBook(position);
        }
    }

    @Override
    public boolean onBookLongClick(int position) {
        return MemberShelves.longPress(shelf.shelfListener, shelf.items, position);
    }
}
