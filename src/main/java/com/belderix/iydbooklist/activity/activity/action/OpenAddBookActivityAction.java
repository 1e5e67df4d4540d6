/*
 * Answers a request-side OpenAddBookEvent by building an Intent for AddBookActivity and posting it
 * as a StartActivityEvent under the requesting class, so the start itself is left to whatever
 * handles that event.
 */
package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;

import com.belderix.iydbooklist.activity.activity.activity.AddBookActivity;
import com.belderix.iydcore.a.e.OpenAddBookEvent;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.event.StartActivityEvent;

/**
 * 打开添加书籍Activity
 * 
 */
public class OpenAddBookActivityAction extends IydBaseAction {

	public OpenAddBookActivityAction(Context context) {
		super(context);
	}

	public void onEventMainThread(OpenAddBookEvent event) {

		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("booklistId", event.bookListId);
			// The ref extra is always the fixed string "BookListPublishFragment", whichever class
			// sent the event; bookIds is passed on as given.
			intent.putExtra("ref", "BookListPublishFragment");
			intent.putExtra("bookIds", event.bookIds);
			intent.setClass(mIydApp, AddBookActivity.class);
			mEventBus.post(new StartActivityEvent(event.fromClass, intent));
		}
	}
}
