package com.velvinor.notificationmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The download list: each queued book with its state. */
class DownloadAdapter extends BaseAdapter {
    private final Context context;
    private final HandleNotify screen;

    DownloadAdapter(Context context, HandleNotify screen) {
        this.context = context;
        this.screen = screen;
    }

    public int getCount() {
        return screen.downloadList == null ? 0 : screen.downloadList.size();
    }

    public Object getItem(int position) {
        return screen.downloadList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static String stateText(DownloadTask task) {
        switch (task.state) {
            case 0:
                return "正在下载 " + task.progress + "%";
            case 1:
                return "正在解压";
            case 2:
                return "下载完成";
            case 4:
                return "下载失败";
            case 6:
                return "已取消";
            default:
                return "等待下载";
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        DownloadTask task = (DownloadTask) screen.downloadList.get(position);
        row.setText(task.book.bookName + "\n" + stateText(task));
        row.setTextColor(0xFF202020);
        row.setPadding(16, 12, 16, 12);
        return row;
    }
}
