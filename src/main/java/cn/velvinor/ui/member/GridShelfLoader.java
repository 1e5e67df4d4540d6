package cn.velvinor.ui.member;

/** Reads the member grid shelf's books off the main thread and hands them to the shelf's handler. */
class GridShelfLoader {
    private final MemberGridViewShelf shelf;

    GridShelfLoader(MemberGridViewShelf shelf) {
        this.shelf = shelf;
    }

    void start() {
        MemberShelves.load(shelf.mContext, shelf.mHandler, null);
    }
}
