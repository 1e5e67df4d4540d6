package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.util.net.NetRequest;

/**
 * DownLoadData's download reports: progress in percent; when the file is complete the book goes on
 * the shelf and the screen closes with RESULT_OK and a "msg" for the page that asked for it.
 */
final class DownloadListener extends Handler {
    private final DownLoadData activity;
    private final String folder;

    DownloadListener(DownLoadData activity, int type, String folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != DownloadRequest.ID) {
            return;
        }
        switch (msg.what) {
            case NetRequest.PROGRESS:
                activity.pauseButton.setEnabled(true);
                activity.progressBar.setProgress(msg.arg2);
                activity.statusText.setText("正在下载 " + msg.arg2 + "%");
                break;
            case NetRequest.SUCCEED:
                activity.progressBar.setProgress(100);
                BookDatabase.getInstance(activity).addBook(folder + activity.bookName);
                Intent result = new Intent();
                result.putExtra("msg", "《" + activity.bookName + "》下载完成，已放入书架");
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                break;
            case NetRequest.FAILED:
                activity.statusText.setText("下载失败，请稍后重试");
                activity.pauseButton.setText("重试");
                activity.pauseButton.setEnabled(true);
                activity.pauseButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
