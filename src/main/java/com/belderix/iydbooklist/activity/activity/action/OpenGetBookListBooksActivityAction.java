/*
 * Answers a request-side OpenBookListBooksEvent by posting a StartActivityEvent for
 * AddShelfBookActivity, with the book list id and whether the list belongs to the current user.
 */
package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;

import com.belderix.iydbooklist.activity.activity.activity.AddShelfBookActivity;
import com.belderix.iydcore.a.e.OpenBookListBooksEvent;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.event.StartActivityEvent;

/**
 * 打开书单书籍列表界面
 * 
 */
public class OpenGetBookListBooksActivityAction extends IydBaseAction {

	public OpenGetBookListBooksActivityAction(Context context) {
		super(context);
	}

	public void onEventMainThread(OpenBookListBooksEvent event) {

		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("booklistId", event.bookListId);
			// Passed as a boolean extra; the same flag in OpenBookListMorePopAction decides how
			// the popup is built.
			intent.putExtra("isMyBookList", event.isMyBookList);
			intent.setClass(mIydApp, AddShelfBookActivity.class);
			mEventBus.post(new StartActivityEvent(event.fromClass, intent));
		}
	}
}
