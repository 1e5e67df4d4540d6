/*
 * Reloads each open tab page whose URL equals the reload_url extra of a received broadcast; the
 * activity registers it for the upload-success action. A missing or empty extra, or an empty page
 * list, does nothing.
 */
package cn.velvinor.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class CustomClientToWeb$UploadReceiver extends BroadcastReceiver {
   final CustomClientToWeb activity;

   public CustomClientToWeb$UploadReceiver(CustomClientToWeb activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String reloadUrl = intent.getStringExtra("reload_url");
      if (!TextUtils.isEmpty(reloadUrl)) {
         List pages = this.activity.tabManager.getPages();
         if (pages != null && pages.size() > 0) {
            Iterator iterator = pages.iterator();

            while(iterator.hasNext()) {
               TabPage page = (TabPage)iterator.next();
               // Exact string match: a page whose URL differs only by a trailing slash or extra
               // query is not reloaded.
               if (reloadUrl.equals(page.getUrl())) {
                  page.getWebView().reload();
               }
            }
         }
      }

   }
}
