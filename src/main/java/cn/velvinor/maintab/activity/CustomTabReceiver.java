package cn.velvinor.maintab.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "custom_tab": another screen asks MainTab to show a tab or second page; the broadcast carries
 * the extras of a MainTab start (TAG_TAB, TAG_SECOND_PAGE, DATA_SECOND_PAGE, bookid).
 */
public class CustomTabReceiver extends BroadcastReceiver {

    final MainTab mainTab;

    public CustomTabReceiver(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mainTab.handleIntentExtras(intent);
    }
}
