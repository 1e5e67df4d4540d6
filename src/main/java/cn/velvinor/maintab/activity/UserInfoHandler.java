package cn.velvinor.maintab.activity;

import android.os.Handler;
import android.os.Message;

import cn.velvinor.ui.shelf.BookOpener;

/**
 * The member state of the user arrived (what 1; arg1 1 = member): the shelf reloads, as members'
 * books are kept apart.
 */
public class UserInfoHandler extends Handler {

    final MainTab mainTab;

    public UserInfoHandler(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !mainTab.isFinishing()) {
            BookOpener.reload(mainTab, true);
        }
    }
}
