package com.velvinor.iyd.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvinor.iyd.ReaderActivity;
import com.velvinor.iyd.TOCActivity;

/** The reader reached the book's end: the catalogue or back to the shelf. */
public class BookEndDialog {
    private static final BookEndDialog INSTANCE = new BookEndDialog();

    public static BookEndDialog getInstance() {
        return INSTANCE;
    }

    /** atEnd: the last chapter is read (the message says so). */
    public void show(boolean atEnd) {
        final ReaderActivity reader = ReaderActivity.instance;
        if (reader == null || reader.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(reader).setTitle("提示")
                .setMessage(atEnd ? "已经读到最后一章了" : "没有更多章节")
                .setPositiveButton("目录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reader.startActivity(new Intent(reader, TOCActivity.class));
                    }
                })
                .setNegativeButton("返回书架", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reader.finish();
                    }
                }).show();
    }
}
