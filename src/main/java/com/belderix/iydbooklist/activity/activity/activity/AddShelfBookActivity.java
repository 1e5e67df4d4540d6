package com.belderix.iydbooklist.activity.activity.activity;

import android.os.Bundle;

/**
 * The books of book list booklistId, to be put on the shelf; isMyBookList: the user made the list.
 */
public class AddShelfBookActivity extends BookListScreen {

    int booklistId;
    boolean isMyBookList;

    @Override
    String getScreenTitle() {
        return "书单书籍";
    }

    @Override
    String describe(Bundle extras) {
        booklistId = extras.getInt("booklistId");
        isMyBookList = extras.getBoolean("isMyBookList");
        return (isMyBookList ? "我的书单 " : "书单 ") + booklistId;
    }
}
