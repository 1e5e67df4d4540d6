package com.velvinor.iyd.menu.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvinor.iyd.ReaderActivity;
import com.velvinor.reader.zlibrary.core.view.ViewOptions;

/** The reader's text size menu: smaller or larger by two points (12 to 40). */
public class FontMenu {
    private static final FontMenu INSTANCE = new FontMenu();
    private AlertDialog dialog;

    public static FontMenu getInstance() {
        return INSTANCE;
    }

    public void show(Activity reader) {
        dismiss();
        dialog = new AlertDialog.Builder(reader).setTitle("字体大小")
                .setItems(new String[]{"缩小字体", "放大字体"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        ViewOptions options = ViewOptions.getInstance();
                        float size = options.getTextSize() + (which == 0 ? -2 : 2);
                        options.setTextSize(Math.max(12, Math.min(40, size)));
                        if (ReaderActivity.bookView != null) {
                            ReaderActivity.bookView.refresh(true);
                        }
                    }
                }).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
