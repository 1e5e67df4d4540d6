package com.velvinor.bookcity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

/** AddNewBook's search button: the OPDS catalogue's search for the words typed. */
class SearchClickListener implements View.OnClickListener {
    private final AddNewBook activity;
    private final AutoCompleteTextView searchBar;

    SearchClickListener(AddNewBook activity, AutoCompleteTextView searchBar) {
        this.activity = activity;
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        String words = searchBar.getText().toString().trim();
        if (words.length() == 0) {
            Toast.makeText(activity, "请输入要搜索的书名或作者", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.search(words);
    }
}
