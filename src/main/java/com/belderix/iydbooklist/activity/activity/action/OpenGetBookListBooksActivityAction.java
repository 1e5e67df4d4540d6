package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;

import com.belderix.iydbooklist.activity.activity.activity.AddShelfBookActivity;
import com.belderix.iydcore.a.e.j;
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

	public void onEventMainThread(j event) {

		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("booklistId", event.ajf);
			intent.putExtra("isMyBookList", event.ajF);
			// Despite the class name, this opens AddShelfBookActivity. The id and the isMyBookList
			// flag are its only extras.
			intent.setClass(mIydApp, AddShelfBookActivity.class);
			mEventBus.post(new StartActivityEvent(event.wj, intent));
		}
	}
}
