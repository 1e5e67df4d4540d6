/*
 * Turns a request-side ChangeBookListCoverEvent into an Intent for ChangeBooklistCoverActivity,
 * carrying the event's transfer data and book list id, and posts it as a StartActivityEvent tagged
 * with the requesting class instead of starting the activity here.
 */
package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;

import com.belderix.iydbooklist.activity.activity.activity.ChangeBooklistCoverActivity;
import com.belderix.iydcore.a.e.ChangeBookListCoverEvent;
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

	public void onEventBackgroundThread(ChangeBookListCoverEvent event) {

		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("transferData", event.transferData);
			// The key is "bookListId" with a capital L, unlike the "booklistId" key the other
			// actions in this package use.
			intent.putExtra("bookListId", event.bookListId);
			intent.setClass(mIydApp, ChangeBooklistCoverActivity.class);
			mEventBus.post(new StartActivityEvent(event.fromClass, intent));
		}
	}
}
