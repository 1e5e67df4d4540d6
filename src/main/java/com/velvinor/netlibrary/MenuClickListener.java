package com.velvinor.netlibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** The toolbar's filter button: which list to show — my files, shared, recommended, or both. */
final class MenuClickListener implements View.OnClickListener {
    /** The list types of the choices below. */
    static final int[] LISTS = {1, 4, 3, 5};
    private final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setTitle("显示文件")
                .setItems(new String[]{"我的文件", "好友分享的文件", "推荐的文件", "分享及推荐的文件"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.loadList(LISTS[which]);
                            }
                        }).show();
    }
}
