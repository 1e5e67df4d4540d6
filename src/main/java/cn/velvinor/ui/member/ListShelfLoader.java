package cn.velvinor.ui.member;

/** Reads the member list shelf's books off the main thread and hands them to the shelf's handler. */
class ListShelfLoader {
    private final MemberListViewShelf shelf;

    ListShelfLoader(MemberListViewShelf shelf) {
        this.shelf = shelf;
    }

    void start() {
        MemberShelves.load(shelf.mContext, shelf.mHandler, null);
    }
}
