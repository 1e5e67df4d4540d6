package com.velvinor.netlibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * The toolbar's "more" button, for the file last tapped: share it with friends (FriendList, the
 * file id as EXTRA_UID), or copy the downloaded file to another folder (SelectDownLoadPath, its
 * answer "path" comes back as request 0).
 */
final class MoreClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentBook == null) {
            Toast.makeText(activity, "请先选择一个文件", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity).setTitle(activity.currentBook.name)
                .setItems(new String[]{"分享给好友", "复制到其他目录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(activity, FriendList.class);
                            intent.putExtra(Intent.EXTRA_UID, activity.currentBook.id);
                            intent.putExtra(Intent.EXTRA_TEXT, "我在网络书架分享了文件《" + activity.currentBook.name + "》");
                            activity.startActivity(intent);
                        } else if (activity.isBookDownloaded(activity.currentBook)) {
                            activity.startActivityForResult(new Intent(activity, SelectDownLoadPath.class), 0);
                        } else {
                            Toast.makeText(activity, "请先下载该文件", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }
}
