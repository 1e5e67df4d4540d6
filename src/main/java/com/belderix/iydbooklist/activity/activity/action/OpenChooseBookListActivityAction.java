/*
 * On a request-side ChooseBookListEvent, opens a titleless ChooseBooklistDialog over the event's
 * activity with the event's book ids and logs how many ids were passed. The dialog is shown here
 * directly, not through a StartActivityEvent.
 */
package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.belderix.iydbooklist.activity.activity.popwindow.ChooseBooklistDialog;
import com.belderix.iydcore.a.e.ChooseBookListEvent;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.utils.IydLog;

/**
 * 将书加入到书单中
 * 
 */
public class OpenChooseBookListActivityAction extends IydBaseAction {

	public OpenChooseBookListActivityAction(Context context) {
		super(context);
	}

	public void onEventMainThread(ChooseBookListEvent event) {

		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("bookIds", event.bookIds);
			ChooseBooklistDialog dialog = new ChooseBooklistDialog(event.activity,
					event.bookIds);
			// Set before show() so the dialog appears with no title bar.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// bookIds must be non-null, or reading its length throws.
			IydLog.e("--ids", "" + event.bookIds.length);
			dialog.show();

		}
	}
}
