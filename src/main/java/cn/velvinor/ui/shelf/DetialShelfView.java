package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.velvinor.R;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.maintab.view.ShelfBaseView;
import cn.velvinor.ui.ScrollTextView;
import cn.velvinor.ui.member.MemberGridViewShelf;
import cn.velvinor.ui.member.MemberLastReadListViewShelf;
import cn.velvinor.ui.member.MemberListViewShelf;
import cn.velvinor.user.UserManager;

/**
 * Member shelf container. It builds the grid, list or last-read child shelf the first time it is
 * needed and reuses it afterwards.
 */
public class DetialShelfView extends ShelfBaseView {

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
	 * When flag is true the active child reloads its data; when false it only redraws. A newly
	 * built child does neither here. The container is swapped only when the style or the "最近阅读"
	 * category changed since the last call.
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
			// On the first call lastStyle is null, so a grid that was just added is removed and
			// added again. This leaves one copy in the container.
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
					// Both list shelves refresh their header and side bar, so the hidden one is up
					// to date when it is switched back in.
					memberLastReadShelf.refreshHeaderAndSideBar();
					if (memberListShelf != null)
						memberListShelf.refreshHeaderAndSideBar();
					if (flag)
						memberLastReadShelf.loadData();
					else
						memberLastReadShelf.refresh();
				}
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
			// The category is recorded only for the social style. lastStyle is recorded for every
			// style.
			lastCategory = UserManager.getCurrentCategory();
		}
		lastStyle = style;
	}

	protected DetialShelfView() {
		super(null, null);
	}

	@Override
	public void onPageShown() {
		// A pending 1200 message is dropped and sent again, so repeated showings within one second
		// produce a single message.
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
