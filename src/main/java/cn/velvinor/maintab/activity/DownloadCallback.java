package cn.velvinor.maintab.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.velvinor.service.reading.ReadingLauncher;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * Follows the BookDownloadService broadcasts of a book MainTab opens (what = status, arg1 =
 * progress, obj = the extras). When its first part is saved (0) the loading dialog closes and the
 * book opens at the saved chapter; a failure (1), a stop at the pay step (11) or a book without
 * chapters (12) close it with a message.
 */
public class DownloadCallback extends Handler {

    final MainTab mainTab;
    final LoadingDialog loading;
    final String bookId;
    final String chapterId;

    public DownloadCallback(MainTab tab, LoadingDialog loading, String bookId, String chapterId) {
        this.mainTab = tab;
        this.loading = loading;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle extras = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
        switch (msg.what) {
            case 2:
            case 3:
                loading.setMsg("正在加载..." + msg.arg1 + "%");
                break;
            case 0: {
                finish();
                BookOpener.reload(mainTab, true);
                String saved = extras.getString("chapterId");
                new ReadingLauncher(mainTab, extras.getInt("workDir", mainTab.getWorkDir()))
                        .openChapter(bookId, TextUtils.isEmpty(saved) ? chapterId : saved);
                break;
            }
            case 1:
            case 11:
            case 12:
                finish();
                String text = extras.getString("msg");
                if (TextUtils.isEmpty(text)) {
                    text = msg.what == 12 ? "该书暂无可读章节" : msg.what == 11 ? "未完成购买，无法阅读" : "加载失败";
                }
                ToastUtil.makeTextToast(text, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                finish();
                break;
            case 14:
                mainTab.dismissLoadingOnFailure(loading);
                break;
            default:
                break;
        }
    }

    private void finish() {
        if (loading.isShowing()) {
            loading.dismiss();
        }
        if (mainTab.mDownloadHashMap.get(bookId) == this) {
            mainTab.mDownloadHashMap.remove(bookId);
        }
    }
}
