/*
 * Passes the isDataChanged extra (true when absent) of the com.belderix.member_refresh_shelf
 * broadcast to the open DetialShelfView; other actions, or no open page, are ignored.
 */
package cn.velvinor.ui.shelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DetialShelfView$MemberRefreshShelfReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (!"com.belderix.member_refresh_shelf".equalsIgnoreCase(intent.getAction()))
        return;
      boolean isDataChanged = intent.getBooleanExtra("isDataChanged", true);
      if (DetialShelfView.instance != null) {
         DetialShelfView.instance.refreshShelf(isDataChanged);
      }
    }
  }
