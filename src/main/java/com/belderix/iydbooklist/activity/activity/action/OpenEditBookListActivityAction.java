/*
 * Converts a request-side OpenEditBookListEvent into a StartActivityEvent for
 * EditBookListActivity, carrying only the list id and naming the class that sent the event.
 */
package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;

import com.belderix.iydbooklist.activity.activity.activity.EditBookListActivity;
import com.belderix.iydcore.a.e.OpenEditBookListEvent;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.event.StartActivityEvent;

/**
 * 编辑书单
 * 
 */
public class OpenEditBookListActivityAction extends IydBaseAction {

	public OpenEditBookListActivityAction(Context context) {
		super(context);
	}

	public void onEventMainThread(OpenEditBookListEvent event) {

		// Events whose isRequest() is false are ignored, as in the other actions here.
		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("booklistId", event.bookListId);
			intent.setClass(mIydApp, EditBookListActivity.class);
			mEventBus.post(new StartActivityEvent(event.fromClass, intent));
		}
	}
}
