package com.velvinor.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvinor.sunshinereader.logo.BookInfo;

/** A row opens the book's detail screen (the titled list's first row opens its web page). */
class BookItemClickListener implements AdapterView.OnItemClickListener {
    private final ClassificationRank screen;

    BookItemClickListener(ClassificationRank screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < screen.bookList.size()) {
            BookInfo book = (BookInfo) screen.bookList.elementAt(position);
            if ("-1-1".equals(book.bookId)) {
                if (book.webviewUrl != null) {
                    screen.startActivity(new Intent(screen, bookinfo.class).putExtra("url", book.webviewUrl)
                            .putExtra("bookname", ClassificationRank.categoryTitle));
                }
                return;
            }
        }
        screen.openBookInfo(position);
    }
}
