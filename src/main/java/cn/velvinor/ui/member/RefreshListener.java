package cn.velvinor.ui.member;

/** When the member grid's books change, its header is brought up to date. */
class RefreshListener implements MemberGridAdapter.OnRefreshListener {
    private final MemberGridViewShelf shelf;

    RefreshListener(MemberGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onRefresh() {
        shelf.refreshHeader();
    }
}
