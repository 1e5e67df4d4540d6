package com.belderix.iydbooklist.activity.activity.activity;

import android.os.Bundle;

/**
 * Creates a book list, or edits list booklistId; position is the list's place in the screen that
 * asked.
 */
public class CreatBookListActivity extends BookListScreen {

    int booklistId;
    int position;

    @Override
    String getScreenTitle() {
        return booklistId > 0 ? "编辑书单" : "创建书单";
    }

    @Override
    String describe(Bundle extras) {
        booklistId = extras.getInt("booklistId");
        position = extras.getInt("position");
        titleView.setText(getScreenTitle());
        return booklistId > 0 ? "书单 " + booklistId : "新书单";
    }
}
