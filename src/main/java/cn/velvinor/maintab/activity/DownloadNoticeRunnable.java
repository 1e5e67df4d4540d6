package cn.velvinor.maintab.activity;

import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

/**
 * Tells the user that the book asked for is already being downloaded.
 */
public class DownloadNoticeRunnable implements Runnable {

    final MainTab mainTab;

    public DownloadNoticeRunnable(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void run() {
        ToastUtil.makeText("该书正在下载中，请稍候", Toast.LENGTH_SHORT).show();
    }
}
