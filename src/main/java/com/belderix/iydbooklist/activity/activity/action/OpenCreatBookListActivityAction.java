/*
 * Handles a request-side OpenCreateBookListEvent by posting a StartActivityEvent whose Intent
 * targets CreatBookListActivity with the list id and position. OpenBookListMorePopAction's edit
 * button posts this event with position 0, so the same screen serves both creating and editing.
 */
package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.content.Intent;

import com.belderix.iydbooklist.activity.activity.activity.CreatBookListActivity;
import com.belderix.iydcore.a.e.OpenCreateBookListEvent;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.event.StartActivityEvent;

/**
 * 创建编辑书单
 * 
 */
public class OpenCreatBookListActivityAction extends IydBaseAction {

	public OpenCreatBookListActivityAction(Context context) {
		super(context);
	}

	public void onEventMainThread(OpenCreateBookListEvent event) {

		if (event.isRequest()) {
			Intent intent = new Intent();
			intent.putExtra("booklistId", event.bookListId);
			intent.putExtra("position", event.position);
			intent.setClass(mIydApp, CreatBookListActivity.class);
			mEventBus.post(new StartActivityEvent(event.fromClass, intent));
		}
	}
}
