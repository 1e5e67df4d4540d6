package cn.velvinor.maintab.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * Follows the download of a whole book (what = status, arg1 = progress, obj = the extras): the
 * "getting information" dialog becomes the download progress dialog, the book goes on the shelf
 * when it is saved (0), and a failure (1, 11, 12) is reported.
 */
public class BookDownloadCallback extends Handler {

    final MainTab mainTab;
    final String bookId;
    final Context context;

    public BookDownloadCallback(MainTab tab, String bookId, Context context) {
        this.mainTab = tab;
        this.bookId = bookId;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle extras = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
        IydBaseActivity activity = (IydBaseActivity) context;
        switch (msg.what) {
            case 4:
            case 2:
                activity.showDownloadLoading(bookName(extras), msg.arg1, "正在下载", extras.getString("msg"), "download");
                break;
            case 3:
                activity.showDownloadLoading(bookName(extras), msg.arg1, "正在保存", extras.getString("msg"), "download");
                break;
            case 0:
                finish(activity);
                onSaved();
                ToastUtil.makeTextToast("《" + bookName(extras) + "》下载完成", Toast.LENGTH_SHORT).show();
                break;
            case 1:
            case 11:
            case 12:
                finish(activity);
                String text = extras.getString("msg");
                ToastUtil.makeTextToast(TextUtils.isEmpty(text) ? "下载失败" : text, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * The book is saved: the shelf shows it.
     */
    void onSaved() {
        BookOpener.reload(context, true);
    }

    final String bookName(Bundle extras) {
        Object info = extras.getSerializable("bookInfo");
        if (info instanceof BookInfo && !TextUtils.isEmpty(((BookInfo) info).name)) {
            return ((BookInfo) info).name;
        }
        BookInfo shelfInfo = mainTab.getbookinfo(bookId);
        return shelfInfo != null && !TextUtils.isEmpty(shelfInfo.name) ? shelfInfo.name : bookId;
    }

    private void finish(IydBaseActivity activity) {
        activity.dismissLoading();
        if (activity.mDownloadHashMap.get(bookId) == this) {
            activity.mDownloadHashMap.remove(bookId);
        }
    }
}
