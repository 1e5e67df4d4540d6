package com.velvinor.netlibrary;

import android.view.View;

import com.velvinor.sunshinereader.logo.BookItem;

/** The toolbar's download button: every ticked file (in selection mode), else every file of the list, that is neither downloaded nor queued, is queued. */
final class DownloadAllClickListener implements View.OnClickListener {
    private final MainActivity activity;

    DownloadAllClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        java.util.List<BookItem> files = new java.util.ArrayList<BookItem>();
        if (activity.inSelectionMode) {
            files.addAll(activity.adapter.getSelected());
        } else {
            for (int i = 0; i < activity.adapter.getCount(); i++) {
                files.add((BookItem) activity.adapter.getItem(i));
            }
        }
        int queued = 0;
        for (BookItem book : files) {
            int id = activity.bookStore.getDownloadId(book);
            if (!activity.isBookDownloaded(book) && (id == -1 || !MainActivity.downloadManager.isQueued(id))) {
                activity.currentBook = book;
                activity.startDownload(null);
                queued++;
            }
        }
        android.widget.Toast.makeText(activity, queued == 0 ? "没有需要下载的文件" : "已加入下载：" + queued + "个文件",
                android.widget.Toast.LENGTH_SHORT).show();
        activity.setSelection(false);
    }
}
