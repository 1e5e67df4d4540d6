package cn.velvinor.ui.member;

/** Reads the member last-read shelf's books off the main thread and hands them to the shelf's handler. */
class LoadShelfThread {
    private final MemberLastReadListViewShelf shelf;

    LoadShelfThread(MemberLastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    void start() {
        MemberShelves.load(shelf.mContext, shelf.mHandler, shelf.mContext.getString(R.string.category_recent));
    }
}
