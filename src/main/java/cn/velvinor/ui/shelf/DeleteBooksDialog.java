package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.ConfirmDialog;
import cn.velvinor.ui.ToastUtil;

/**
 * The combined shelf's delete question. Confirmed: the selected books leave the shelf database
 * with their files, edit mode ends and the shelf reloads.
 */
class DeleteBooksDialog extends ConfirmDialog {
    private final ComBinedBookShelfView view;

    DeleteBooksDialog(ComBinedBookShelfView view, Context context, View anchor, String title, String message,
                        boolean singleButton, boolean cancelable, String confirmText) {
        super(context, anchor, title, message, singleButton, cancelable, confirmText);
        this.view = view;
    }

    @Override
    protected void onConfirm() {
        List<BookItem> books = new ArrayList<BookItem>(view.selectedBooks);
        BookOpener.deleteBooks(context, books);
        ShelfMessageHandler.setEditMode(view, false);
        view.refreshShelf(true);
        ToastUtil.makeText("已删除" + books.size() + "本图书", Toast.LENGTH_SHORT).show();
    }
}
