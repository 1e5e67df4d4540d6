/*
 * On any broadcast it receives, passes every current tab page's web view and URL to the
 * ConfigManager singleton's reloadPage. The page list is read from the activity's tabManager when
 * the broadcast arrives, so tabs opened later are included.
 */
package cn.velvinor.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

public class CustomClientToWeb$ReloadWebviewReceiver extends BroadcastReceiver {
   final CustomClientToWeb activity;

   public CustomClientToWeb$ReloadWebviewReceiver(CustomClientToWeb activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      List pages = this.activity.tabManager.getPages();
      Iterator iterator = pages.iterator();

      while(iterator.hasNext()) {
         TabPage page = (TabPage)iterator.next();
         ConfigManager.getInstance().reloadPage(page.getWebView(), page.getUrl());
      }

   }
}
