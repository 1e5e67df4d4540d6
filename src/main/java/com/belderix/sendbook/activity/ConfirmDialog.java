package com.belderix.sendbook.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.event.download.DownloadEvent;
import com.belderix.sendbook.R;

/**
 * Asks whether to download a book before sending it, at the bottom of the screen over anchor. OK
 * (okText, default "下载") asks for the book's download with a DownloadEvent (index 0: a book) on
 * behalf of the send-book screen, whose progress rows then follow it.
 */
class ConfirmDialog extends PopupWindow {

    private final SendBookMainActivity activity;
    private final View anchor;
    private final Book book;

    ConfirmDialog(Context context, SendBookMainActivity activity, View anchor, String title, String message,
            boolean focusable, boolean outsideTouchable, String okText, Book book) {
        super(context);
        this.activity = activity;
        this.anchor = anchor;
        this.book = book;
        View view = LayoutInflater.from(context).inflate(R.layout.sendbook_confirm, null);
        ((TextView) view.findViewById(R.id.sendbook_confirm_title)).setText(title);
        ((TextView) view.findViewById(R.id.sendbook_confirm_message)).setText(message);
        TextView ok = (TextView) view.findViewById(R.id.sendbook_confirm_ok);
        ok.setText(TextUtils.isEmpty(okText) ? "下载" : okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
                dismiss();
            }
        });
        view.findViewById(R.id.sendbook_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows the question yOffset pixels above the bottom of the screen. */
    void show(int yOffset) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, yOffset);
    }

    private void download() {
        DownloadEvent event = new DownloadEvent();
        event.id = book.getBookId();
        event.index = 0;
        event.activityClass = activity.getThisClass();
        activity.getEventBus().post(event);
    }
}
