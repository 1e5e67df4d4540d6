package cn.velvinor.maintab.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.ui.shelf.ComBinedBookShelfView;

/**
 * Follows the download of one China-Mobile chapter (cmChapterId of cmBookId, shelf book bookId).
 * When it is saved (0) the shelf reloads as for a chapter already cached, and an open order page
 * is told that the chapter came; a failure (1, 11, 12) is reported.
 */
public class CmBookDownloadCallback extends Handler {

    final MainTab mainTab;
    final Context context;
    final String bookId;

    public CmBookDownloadCallback(MainTab tab, Context context, String bookId, String cmChapterId,
                                  String chapterId, String cmBookId) {
        this.mainTab = tab;
        this.context = context;
        this.bookId = bookId;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle extras = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
        IydBaseActivity activity = (IydBaseActivity) context;
        switch (msg.what) {
            case 0:
                finish(activity);
                mainTab.sendSubscribeBroadcast(context);
                if (ComBinedBookShelfView.instance != null) {
                    ComBinedBookShelfView.instance.reloadShelf();
                }
                BookOpener.reload(context, true);
                break;
            case 1:
            case 11:
            case 12:
                finish(activity);
                String text = extras.getString("msg");
                ToastUtil.makeTextToast(TextUtils.isEmpty(text) ? "章节获取失败" : text, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void finish(IydBaseActivity activity) {
        activity.dismissLoading();
        if (activity.mDownloadHashMap.get(bookId) == this) {
            activity.mDownloadHashMap.remove(bookId);
        }
    }
}
