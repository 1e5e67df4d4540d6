package cn.velvinor.maintab.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.ConfirmDialog;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * Confirmed: the selected books leave the shelf database with their files, edit mode ends and the
 * shelf reloads.
 */
class DeleteConfirmDialog extends ConfirmDialog {
    private final BookShelfView view;

    DeleteConfirmDialog(BookShelfView view, Context context, View anchor, String title, String message,
                        boolean singleButton, boolean cancelable, String confirmText) {
        super(context, anchor, title, message, singleButton, cancelable, confirmText);
        this.view = view;
    }

    @Override
    protected void onConfirm() {
        List<BookItem> books = new ArrayList<BookItem>(view.selectedItems);
        BookOpener.deleteBooks(context, books);
        ShelfRequestHandler.setEditMode(view, false);
        view.refreshShelf(true);
        ToastUtil.makeText("已删除" + books.size() + "本图书", Toast.LENGTH_SHORT).show();
    }
}
