/*
 * Handles the refresh-shelf broadcast, matching its action case-insensitively: it refreshes the
 * live ComBinedBookShelfView instance and, when the receiving context is an IydBaseActivity, also
 * refreshes the attached jump and send-book fragments. Nothing happens when no shelf view exists.
 */
package cn.velvinor.ui.shelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.ui.shelf.sendbook.SendBookFragment;

public class ComBinedBookShelfView$RefreshShelfReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if ("com.belderix.refresh_shelf".equalsIgnoreCase(paramIntent.getAction()))
    {
      // A missing isDataChanged extra counts as changed, so the shelf reloads its data.
      boolean bool = paramIntent.getBooleanExtra("isDataChanged", true);
      if (ComBinedBookShelfView.instance != null)
      {
        ComBinedBookShelfView.instance.refreshShelf(bool);
        if ((paramContext instanceof IydBaseActivity))
        {
          ShelfJumpFragment jumpFragment = (ShelfJumpFragment)((IydBaseActivity)paramContext).getFragment("shelfjumpfragment");
          if (jumpFragment != null)
            jumpFragment.refreshShelf(true);
          SendBookFragment sendBookFragment = (SendBookFragment)((IydBaseActivity)paramContext).getFragment("sendbookfragment");
          if (sendBookFragment != null)
            sendBookFragment.refreshView();
        }
      }
    }
  }
}
