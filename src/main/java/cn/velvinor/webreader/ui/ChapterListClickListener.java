package cn.velvinor.webreader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import cn.velvinor.webreader.epub.ChapterEntry;

/**
 * "目录": the book's chapters; the one picked opens at its start.
 */
class ChapterListClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    ChapterListClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final List chapters = activity.readerView.getChapterList();
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        String[] labels = new String[chapters.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((ChapterEntry) chapters.get(i)).label;
        }
        new AlertDialog.Builder(activity).setTitle("目录").setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.openBook(activity.readerView.getBookId(), ((ChapterEntry) chapters.get(which)).chapterKey, 0f);
            }
        }).show();
    }
}
