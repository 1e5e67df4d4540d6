package cn.velvinor.ui.shelf.gift;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.velvinor.bookcity.BookItem;

/** Gives a shelf book to a friend: the book goes out through the system's share sheet. */
public class BookGiftHelper {
    private final Context context;
    private final View shelf;

    public BookGiftHelper(Context context, View shelf) {
        this.context = context;
        this.shelf = shelf;
    }

    public void giveBook(BookItem book) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "送你一本好书：《" + book.name + "》"
                + (book.author == null ? "" : " " + book.author));
        Intent chooser = Intent.createChooser(intent, "送书给好友");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public void sendBook(BookItem book) {
        giveBook(book);
    }
}
