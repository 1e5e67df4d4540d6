package com.velvinor.iyd.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.velvinor.iyd.ReaderActivity;
import com.velvinor.iyd.TOCActivity;
import com.velvinor.iyd.db.DatabaseHelper;
import com.velvinor.iyd.menu.panel.ColorMenu;
import com.velvinor.iyd.menu.panel.FontMenu;
import com.velvinor.readeriyd.BookView;

/**
 * The reader's menu (show(0)): catalogue, bookmark, notes, text size, colours, day/night, sleep
 * timer, volume keys and the chapters after the last one on the device. activity is the open
 * reader, viewId the id of its page view.
 */
public class MenuManager {
    public static Activity activity;
    public static int viewId;
    private static MenuManager instance;
    private AlertDialog dialog;

    static final String[] ITEMS = {"目录", "添加书签", "笔记", "字体", "颜色与背景", "日间/夜间", "睡眠定时", "音量键翻页", "更新章节"};

    public static synchronized MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    public void show(int which) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new AlertDialog.Builder(activity).setItems(ITEMS, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int item) {
                onItem(item);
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

    final void onItem(int item) {
        ReaderActivity reader = ReaderActivity.instance;
        BookView book = ReaderActivity.bookView;
        if (reader == null || book == null) {
            return;
        }
        switch (item) {
            case 0:
            case 2:
                BookView.isTocShowing = true;
                Intent toc = new Intent(reader, TOCActivity.class);
                toc.putExtra("currentPage", book.getPageIndex());
                if (item == 2) {
                    toc.putExtra("type", "note");
                }
                reader.startActivity(toc);
                break;
            case 1:
                DatabaseHelper.getInstance().addBookmark(book.getCurrentBookmark(), DatabaseHelper.KIND_BOOKMARK);
                Toast.makeText(reader, "书签已添加", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                FontMenu.getInstance().show(reader);
                break;
            case 4:
                ColorMenu.getInstance().show(reader);
                break;
            case 5:
                int night = reader.settings.getNightMode() == 1 ? 0 : 1;
                if (night == 1) {
                    reader.settings.applyNightMode(1);
                } else {
                    com.velvinor.iyd.ReaderManager.getInstance().applyDefaultTheme();
                }
                reader.updateButtonBackgrounds();
                book.invalidate();
                break;
            case 6:
                int minutes = reader.settings.getSleepMode() == 0 ? 1 : 0;
                reader.settings.setSleepMode(minutes);
                reader.setSleepMinutes(minutes);
                Toast.makeText(reader, minutes == 0 ? "睡眠定时已关闭" : "十分钟后停止常亮", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                int mode = reader.settings.getVolumeKeyMode() == 0 ? 1 : 0;
                reader.settings.setVolumeKeyMode(mode);
                Toast.makeText(reader, mode == 0 ? "音量键翻页已开启" : "音量键翻页已关闭", Toast.LENGTH_SHORT).show();
                break;
            default:
                if (book.isIydBook()) {
                    reader.checkChapterUpdate();
                }
                break;
        }
    }
}
