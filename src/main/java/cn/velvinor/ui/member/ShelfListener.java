package cn.velvinor.ui.member;

import cn.velvinor.bookcity.BookItem;

/** What the member shelves tell their page: a long press on a member book. */
public interface ShelfListener {
    void onBookLongClick(BookItem book);
}
