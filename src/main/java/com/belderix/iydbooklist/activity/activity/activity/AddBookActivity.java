package com.belderix.iydbooklist.activity.activity.activity;

import android.os.Bundle;

/**
 * Adds books to book list booklistId; bookIds are the books already in it, ref the screen that asked.
 */
public class AddBookActivity extends BookListScreen {

    int booklistId;
    String ref;
    String[] bookIds;

    @Override
    String getScreenTitle() {
        return "添加书籍";
    }

    @Override
    String describe(Bundle extras) {
        booklistId = extras.getInt("booklistId");
        ref = extras.getString("ref");
        bookIds = extras.getStringArray("bookIds");
        return "书单 " + booklistId + "：已有 " + (bookIds == null ? 0 : bookIds.length) + " 本书";
    }
}
