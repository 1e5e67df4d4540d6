/*
 * Hosts the member shelf page, placing one of three member shelves in a container: grid, list or
 * recent-read list, chosen from the cloud shelf style and the current category. init builds the
 * layout and makes the page the static instance. show wraps the page in a full-screen dialog and
 * registers the refresh receiver; on dismiss it unregisters the receiver and clears the instance.
 * onPageShown schedules a membership check one second later through the page's handler, and the
 * answer calls refreshShelf(false). refreshShelf creates a child shelf on first use, otherwise
 * reloads or redraws it, and swaps the container's view when the style or category has changed.
 */
package cn.velvinor.ui.shelf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.velvinor.R;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.maintab.view.ShelfBaseView;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.ui.member.MemberData;
import cn.velvinor.ui.member.MemberPageHelper;
import cn.velvinor.ui.member.MemberShelfListener;
import com.velvinor.bookcity.ScrollTextView;
import cn.velvinor.ui.member.MemberGridViewShelf;
import cn.velvinor.ui.member.MemberLastReadListViewShelf;
import cn.velvinor.ui.member.MemberListViewShelf;
import cn.velvinor.user.UserManager;

public class DetialShelfView extends ShelfBaseView {

	/**
	 * Set by init and cleared on dismiss only if it still points at that page. The refresh
	 * receiver and the handler's redraw check both read it.
	 */
	public static DetialShelfView instance = null;

	public static String memberLastTimeUpdateAction = "member_book_lasttime_update";

	public boolean selectMode;

	private LinearLayout selectAllBar;
	public Button selectAllButton;
	private cn.velvinor.ui.member.MemberShelfListener memberListener;
	public cn.velvinor.ui.member.MemberInfo memberInfo;

	private MemberGridViewShelf memberGridShelf;
	private MemberListViewShelf memberListShelf;
	private MemberLastReadListViewShelf memberLastReadShelf;
	private FrameLayout contentContainer;
	private ScrollTextView titleText;
	private String lastCategory;// 上次的浏览模式
	private ShelfStyle lastStyle;// 上次的风格
	private boolean editable;

	private Handler handler;

	private void showSelectAll() {
		selectAllBar.setVisibility(View.VISIBLE);
		selectAllButton.setText("全选");
	}

	private void hideSelectAll() {
		selectAllBar.setVisibility(View.GONE);
	}

	/**
	 * A true flag asks an existing child shelf to load its data again; false only refreshes it. A
	 * new child is added at once. An existing child is re-added when the style changed, or, in the
	 * social style, when the category moved into or out of recent-read. Example: in the social
	 * style, going from recent-read to another category reloads or creates the list shelf, and it
	 * replaces the recent-read shelf.
	 */
	public void refreshShelf(boolean flag) {
		if (selectMode) {
			showSelectAll();
		} else {
			hideSelectAll();
		}
		ShelfStyle style = CloudManager.getInstance().getShelfConfig().getStyle();
		if (style == ShelfStyle.MODERN) {
			if (memberGridShelf == null) {
				memberGridShelf = new MemberGridViewShelf(context, memberInfo, editable);
				memberGridShelf.setShelfListener(memberListener);
				contentContainer.removeAllViews();
				contentContainer.addView(memberGridShelf);
			} else {
				if (flag)
					memberGridShelf.loadData();
				else
					memberGridShelf.refresh();
			}
			if (style != lastStyle) {
				contentContainer.removeAllViews();
				contentContainer.addView(memberGridShelf);
			}
		} else if (style == ShelfStyle.SOCIAL) {
			if ("最近阅读".equalsIgnoreCase(UserManager.getCurrentCategory())) {
				if (memberLastReadShelf == null) {
					memberLastReadShelf = new MemberLastReadListViewShelf(context, memberInfo);
					memberLastReadShelf.setShelfListener(memberListener);
					contentContainer.removeAllViews();
					contentContainer.addView(memberLastReadShelf);
				} else {
					// Both list-style shelves get their header and side bar refreshed; the list
					// shelf is refreshed only if it was ever created.
					memberLastReadShelf.refreshHeaderAndSideBar();
					if (memberListShelf != null)
						memberListShelf.refreshHeaderAndSideBar();
					if (flag)
						memberLastReadShelf.loadData();
					else
						memberLastReadShelf.refresh();
				}
				// A null lastCategory counts as not recent-read, since equalsIgnoreCase(null)
				// returns false. On the first call the new child is therefore removed and added
				// again.
				if (!"最近阅读".equalsIgnoreCase(lastCategory) || style != lastStyle) {
					contentContainer.removeAllViews();
					contentContainer.addView(memberLastReadShelf);
				}
			} else {
				if (memberListShelf == null) {
					memberListShelf = new MemberListViewShelf(context, memberInfo, editable);
					memberListShelf.setShelfListener(memberListener);
					contentContainer.removeAllViews();
					contentContainer.addView(memberListShelf);
				} else {
					memberListShelf.refreshHeaderAndSideBar();
					if (flag)
						memberListShelf.loadData();
					else
						memberListShelf.refresh();
				}
				if ("最近阅读".equalsIgnoreCase(lastCategory) || style != lastStyle) {
					contentContainer.removeAllViews();
					contentContainer.addView(memberListShelf);
				}
			}
			// lastCategory is tracked only for the social style; the modern branch compares the
			// style alone.
			lastCategory = UserManager.getCurrentCategory();
		}
		// A style other than MODERN or SOCIAL leaves the container unchanged and only records the
		// style.
		lastStyle = style;
	}

	protected DetialShelfView() {
		super(null, null);
	}

	private LoadingDialog loadingDialog;
	private DetialShelfView$MemberRefreshShelfReceiver refreshReceiver;

	public DetialShelfView(Context context, Bundle args) {
		super(context, args);
	}

	/**
	 * Builds the page: title, select-all bar (hidden until select mode), the container of the
	 * child shelf, the member panel and listener; then shows the child for the current style and
	 * category. The page becomes the member shelf instance.
	 */
	@Override
	public void init() {
		instance = this;
		// Runs on the main looper. Message 1200 is queued by onPageShown. Replies 0 and 1 redraw
		// the shelf only while this page is still the current instance, so a dismissed page
		// ignores late replies.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1200) {
					// Asks the server whether the user is a member now; the answer (0/1) redraws.
					new cn.velvinor.member.MemberInfo(context, UserManager.getUSER()).requestInfo(this);
				} else if ((msg.what == 0 || msg.what == 1) && instance == DetialShelfView.this) {
					MemberPageHelper.release(context);
					refreshShelf(false);
				}
			}
		};
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		titleText = new ScrollTextView(context);
		titleText.setTextSize(18);
		titleText.setPadding(24, 24, 24, 24);
		titleText.setText(R.string.member_book_title);
		root.addView(titleText);
		selectAllBar = new LinearLayout(context);
		selectAllButton = new Button(context);
		selectAllBar.addView(selectAllButton);
		root.addView(selectAllBar);
		contentContainer = new FrameLayout(context);
		// A height of 0 with weight 1 lets the container take all the vertical space left under
		// the title and the select-all bar.
		root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		rootView = root;
		// memberInfo and memberListener must exist before the refreshShelf call below, since each
		// new child shelf is built with them.
		memberInfo = new cn.velvinor.ui.member.MemberInfo(context, BookShelfView.sInstance, new MemberData(context));
		memberListener = new MemberShelfListener(context);
		loadingDialog = LoadingDialog.create(context, "获取数据中,请稍候...");
		refreshShelf(true);
	}

	/**
	 * Dismisses only a dialog that is showing, so repeat calls, and calls before init, do nothing.
	 */
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Shows the member shelf over the activity (back closes it). While it shows, the member
	 * refresh broadcast (com.belderix.member_refresh_shelf) reloads it.
	 */
	public static DetialShelfView show(FragmentActivity activity) {
		final DetialShelfView page = new DetialShelfView(activity, null);
		// init runs before the receiver is registered, so instance already points at this page by
		// the time a broadcast can arrive.
		page.init();
		page.refreshReceiver = new DetialShelfView$MemberRefreshShelfReceiver();
		activity.registerReceiver(page.refreshReceiver, new IntentFilter("com.belderix.member_refresh_shelf"));
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(page.getView());
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				page.context.unregisterReceiver(page.refreshReceiver);
				page.dismissLoading();
				page.setPageShown(false);
				// A later show call may have replaced the instance, so only this page's own entry
				// is cleared.
				if (instance == page) {
					instance = null;
				}
			}
		});
		dialog.show();
		// onPageShown and onResume run after the dialog is shown; the first starts the delayed
		// membership check.
		page.onPageShown();
		page.onResume();
		return page;
	}

	@Override
	public void onPageShown() {
		// Any pending 1200 message is dropped before a new one is queued, so several shows within
		// a second lead to one check, one second after the last.
		if (handler.hasMessages(1200))
			handler.removeMessages(1200);

		handler.sendEmptyMessageDelayed(1200, 1 * 1000);

		setPageShown(true);
	}

	@Override
	public void onResume() {
		if (titleText != null)
			titleText.setText(R.string.member_book_title);
	}
}
