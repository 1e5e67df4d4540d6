package com.belderix.iydbooklist.activity.activity.activity;

import android.os.Bundle;

/**
 * Changes the cover of book list bookListId; transferData is the list's data from the screen that
 * asked.
 */
public class ChangeBooklistCoverActivity extends BookListScreen {

    int bookListId;
    String transferData;

    @Override
    String getScreenTitle() {
        return "修改书单封面";
    }

    @Override
    String describe(Bundle extras) {
        bookListId = extras.getInt("bookListId");
        transferData = extras.getString("transferData");
        return "书单 " + bookListId;
    }
}
