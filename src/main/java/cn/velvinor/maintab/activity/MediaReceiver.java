package cn.velvinor.maintab.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * Storage mounted or taken away: the shelf is read again, as books on the card come and go.
 */
public class MediaReceiver extends BroadcastReceiver {

    final MainTab mainTab;

    public MediaReceiver(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            ToastUtil.makeText("存储卡已移除，卡上的图书暂时无法阅读", Toast.LENGTH_LONG).show();
        }
        BookOpener.reload(mainTab, true);
    }
}
