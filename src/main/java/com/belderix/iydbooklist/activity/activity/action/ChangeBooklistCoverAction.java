package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;

import com.belderix.iydbooklist.activity.activity.activity.ChangeBooklistCoverActivity;
import com.belderix.iydcore.a.e.a_2;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.event.StartActivityEvent;

/**
 * 修改书单封面
 * 
 */
public class ChangeBooklistCoverAction extends IydBaseAction {

	public ChangeBooklistCoverAction(Context context) {
		super(context);
	}

	/**
	 * Handled on a background thread, unlike the sibling actions. It touches no views; it only
	 * builds the intent and posts it back on the bus.
	 */
	public void onEventBackgroundThread(a_2 event) {

		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("transferData", event.tT);
			intent.putExtra("bookListId", event.aGC);
			intent.setClass(mIydApp, ChangeBooklistCoverActivity.class);
			mEventBus.post(new StartActivityEvent(event.wj, intent));
		}
	}
}
