/*
 * Shows the book list's more-options popup below the tapped view and wires its three buttons.
 * Remove calls deleteBooklist at once with isMy false. Edit posts an OpenCreateBookListEvent for
 * the same list with position 0. Delete opens showDelPop's confirmation dialog, and deleteBooklist
 * runs only from its OK button. Each button dismisses the popup after its work. deleteBooklist
 * sends the stored user id and the list id to one of two delete URLs and reports start and outcome
 * with toasts on the given activity.
 */
package com.belderix.iydbooklist.activity.activity.action;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.belderix.iydbooklist.activity.activity.popwindow.BookListMorePop;
import com.belderix.iydcore.a.e.OpenBookListMoreEvent;
import com.belderix.iydcore.a.e.OpenCreateBookListEvent;
import com.belderix.iydcore.pop.IydConfirmDialog;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.app.IydBaseAction;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.net.BaseCallBack;
import com.belderix.iydtools.net.BaseJsonBean;
import com.belderix.iydtools.net.NetUrls;
import com.velvinor.reader.BeldeRix.R;

import java.util.HashMap;
import java.util.Map;

public class OpenBookListMorePopAction extends IydBaseAction {

	public OpenBookListMorePopAction(Context context) {
		super(context);
	}

	public void onEventMainThread(final OpenBookListMoreEvent event) {

		if (event.isRequest()) {
			final int bookListId = event.bookListId;
			final IydBaseActivity activity = event.activity;
			// The same flag is passed to the popup's constructor; the listeners below are attached
			// whatever its value.
			final boolean isEdit = event.isMyBookList;
			final BookListMorePop morePop = new BookListMorePop(event.activity,
					isEdit);
			morePop.showAsDropDown(event.view, 0, 0);
			morePop.setOnRemoveClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					deleteBooklist(bookListId, activity, false);
					morePop.dismiss();
				}
			});
			morePop.setOnEditClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reuses the create-list screen for editing: the event carries this list's id
					// and a position of 0.
					mEventBus.post(new OpenCreateBookListEvent(event.fromClass,
							event.bookListId, 0));
					morePop.dismiss();
				}
			});
			morePop.setOnDeleteClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Asks for confirmation first. Only the dialog's OK button deletes, and it
					// passes isMy as true.
					showDelPop(bookListId, activity, true);
					morePop.dismiss();
				}
			});
		}
	}

	/**
	 * Shows the dialog first, then sets its texts and listeners; cancel only closes it, while OK
	 * deletes and then closes it, passing id and isMy through unchanged.
	 */
	public void showDelPop(final int id, final IydBaseActivity iydBaseActivity,
			final boolean isMy) {
		final IydConfirmDialog mConfirmDialog = new IydConfirmDialog(
				iydBaseActivity);
		mConfirmDialog.show();
		mConfirmDialog.setTitleText(mIydApp.getResources().getString(
				R.string.str_share_shudan_delete));
		mConfirmDialog.setContentText(mIydApp.getResources().getString(
				R.string.str_share_shudan_delete_ensure));
		mConfirmDialog.setOnCancelClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mConfirmDialog.cancel();
			}
		});
		mConfirmDialog.setOnOkClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				deleteBooklist(id, iydBaseActivity, isMy);
				mConfirmDialog.cancel();
			}
		});
	}

	public void deleteBooklist(int booklistId, final IydBaseActivity iydBaseActivity,
			boolean isMy) {
		// With no stored user id, the request still goes out with an empty user value.
		String userId = PrefUtil.getString(SPKey.USER_ID, "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", userId);
		map.put("booklistId", booklistId + "");
		// isMy true deletes the user's own list; false takes another's list off the user's lists.
		String url = NetUrls.BOOKLIST_DELETE_MY_URL;
		if(!isMy){
			url = NetUrls.BOOKLIST_DELETE_URL;
		}
		// The request is tagged with the activity's class and the key "BOOKLISTDELETE". A "删除中"
		// toast appears at start; a reply with code 1 shows success, and any other code, like a
		// failed request, shows the failure toast.
		mIydApp.getHttpClient().request(url, iydBaseActivity.getClass(),
				"BOOKLISTDELETE", map, new BaseCallBack() {
					@Override
					public void onMsgSuccess(BaseJsonBean jsonObj) {

						if (jsonObj.getCode() == 1) {
							Toast.makeText(iydBaseActivity, "删除成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(iydBaseActivity, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onMsgFail(String failMsg) {
						Toast.makeText(iydBaseActivity, "删除失败", Toast.LENGTH_SHORT).show();

					}

					@Override
					protected void onMsgStart() {
						Toast.makeText(iydBaseActivity, "删除中", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
