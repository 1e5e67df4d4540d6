package cn.velvinor.maintab.view;

import android.view.View;
import android.widget.Toast;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * "下载" downloads the selected store books that are not saved yet, then edit mode ends.
 */
class DownloadClickListener implements View.OnClickListener {
    private final BookShelfView view;

    DownloadClickListener(BookShelfView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.selectedItems == null || view.selectedItems.isEmpty()) {
            ToastUtil.makeText("请先选择图书", Toast.LENGTH_SHORT).show();
            return;
        }
        int started = 0;
        for (Object o : view.selectedItems) {
            BookItem book = (BookItem) o;
            if (BookOpener.isDownloadable(book) && !BookOpener.isDownloaded(book)) {
                BookOpener.download(view.context, book);
                started++;
            }
        }
        ToastUtil.makeText(started == 0 ? "选中的图书都已下载" : "开始下载" + started + "本图书", Toast.LENGTH_SHORT).show();
        ShelfRequestHandler.setEditMode(view, false);
    }
}
