package com.belderix.iydbooklist.activity.activity.activity;

import android.os.Bundle;

/**
 * Edits the books of book list booklistId.
 */
public class EditBookListActivity extends BookListScreen {

    int booklistId;

    @Override
    String getScreenTitle() {
        return "编辑书单书籍";
    }

    @Override
    String describe(Bundle extras) {
        booklistId = extras.getInt("booklistId");
        return "书单 " + booklistId;
    }
}
