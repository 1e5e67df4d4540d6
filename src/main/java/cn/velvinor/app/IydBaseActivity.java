/*
 * Base activity for screens: it manages broadcast receivers, tagged fragments, the back key and
 * loading dialogs. onCreate registers five receivers (exit, user-state change, theme reload, book
 * download, full-screen dismiss), and onDestroy unregisters all of them. removeAndAdd builds
 * fragment transactions only while hasResume is true, and hasResume is set on resume and cleared
 * in onPause. On each resume the stored user state decides whether the login-failure page fragment
 * is shown or closed. The back key goes to the first tagged back-handling fragment that is
 * present.
 */
package cn.velvinor.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.velvinor.bookcity.SimpleCommonFragment;
import cn.velvinor.fragment.FragmentWithBack;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.onlinetime.OnlinetimeService;
import cn.velvinor.ui.BackHandlingFragment;
import cn.velvinor.ui.BackHandlingFragment2;
import cn.velvinor.ui.LoadingDialog;

import com.velvinor.reader.BeldeRix.R;

import java.util.HashMap;

public class IydBaseActivity extends FragmentActivity {

	public static final String ACTION_EXITAPPLICATION = "com.belderix.read.exitapp";
	public static final String ACTION_USER_STATE_CHANGE = "com.belderix.read.user_state_change";
	public static final String ACTION_THEME = "android.intent.action.RELOAD_THEME";
	public static final String DISMISS_FULLSCREEN_DIALOG_ACTION = "dismiss_fullscreen_dialog_action";
	/**
	 * Created in registDismissFullScreenDialogReceiver rather than as a final field like the other
	 * receivers, and unregistered in onDestroy.
	 */
	private DismissFullScreenReceiver dismissFullScreenDialogReceiver;

	public BeldeRixApp iydApp;
	/**
	 * True from a resume until the next onPause. removeAndAdd does nothing while it is false.
	 */
	boolean hasResume;
	public HashMap mDownloadHashMap = new HashMap();

	private LoadingDialog mDialog;
	private LoadingDialog mFullScreenDialog;

	// 从网络获取数据服务类

	private JfqNetService jfqIydBaseActivityNet;

	/**
	 * The tag showDownloadFailFragment uses to find an earlier fail dialog so it can reuse or
	 * replace it.
	 */
	private final String FailDialogTag = "FailDialog";

	private final BroadcastReceiver exitApp = new ExitAppReceiver(this);
	private final BroadcastReceiver userStateChange = new UserStateReceiver(this);

	Handler jfqIydBaseHandler = new JfqBaseHandler(this);

	public String mMsg = null;
	public String mLeftText;
	public String mRightText;
	public int mProgress = 0;

	/**
	 * 接收下载时发送的消息的广播
	 */
	private final BroadcastReceiver BookDownloadingReceiver = new BookDownloadingReceiver(this);

	private final BroadcastReceiver reloadTheme = new ReloadThemeReceiver(this);

	/**
	 * The fragment is built through the class's no-arg constructor. Any failure, such as a missing
	 * public constructor or a class that is not a Fragment, is printed and nothing is added. The
	 * target fragment is set before the caller commits.
	 */
	private void addNewFg(Class<?> cls, String tag, Bundle args, FragmentTransaction tran, int resId,
			Fragment targetFg) {
		try {
			Fragment f = (Fragment) cls.newInstance();
			if (args != null)
				f.setArguments(args);

			if (f != null) {
				if (!f.isAdded())
					tran.add(resId, f, tag);
			}

			if (targetFg != null)
				f.setTargetFragment(targetFg, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * State 2 shows the login-failure page, 1 and 3 close it, and any other value leaves it as it
	 * is. Since an empty store reads as 1, the page closes by default.
	 */
	final void checkPopState() {
		switch (iydApp.getUserState()) {
		case 1:
			dismissPop();
			break;
		case 2:
			showPop();
			break;
		case 3:
			dismissPop();
			break;
		default:
			break;
		}
	}

	private void dismissPop() {
		SimpleCommonFragment f = (SimpleCommonFragment) getFragment("simple_common_fragment");

		// Closes the page only when it exists and is visible.
		if (f != null && f.isVisible())
			f.closePage();
	}

	private void registDismissFullScreenDialogReceiver() {
		dismissFullScreenDialogReceiver = new DismissFullScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(IydBaseActivity.DISMISS_FULLSCREEN_DIALOG_ACTION);
		registerReceiver(dismissFullScreenDialogReceiver, filter);
	}

	private void showPop() {
		// The state is checked again here. isFinishing stops a fragment from being added to an
		// activity that is ending.
		if (iydApp.getUserState() == 2) {
			Bundle args = new Bundle();
			args.putString("url", "http://reader.example/mobile/reader/bs/account/login/fail");

			if (isFinishing())
				return;

			showIydFragment(SimpleCommonFragment.class, "simple_common_fragment", true, args);
		}
	}

	public void showIydFragment(Class<?> cls, String tag, boolean addToBackStack, Bundle args) {
		// Adds over the whole content area with no target fragment. The result depends on
		// removeAndAdd, so nothing happens before a resume.
		removeAndAdd(cls, tag, addToBackStack, args, android.R.id.content, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast throws ClassCastException unless the application class is BeldeRixApp.
		iydApp = (BeldeRixApp) getApplication();

		/**
		 * 注册需要监听的intent。
		 */
		IntentFilter exitAppFilter = new IntentFilter();
		exitAppFilter.addAction(ACTION_EXITAPPLICATION);
		registerReceiver(exitApp, exitAppFilter);

		IntentFilter userStateChangeFilter = new IntentFilter();
		userStateChangeFilter.addAction(ACTION_USER_STATE_CHANGE);
		registerReceiver(userStateChange, userStateChangeFilter);

		IntentFilter themeFilter = new IntentFilter();
		themeFilter.addAction(ACTION_THEME);
		registerReceiver(reloadTheme, themeFilter);

		IntentFilter bookDownloadFilter = new IntentFilter();
		bookDownloadFilter.addAction("action.cn.iyd.book.download");
		registerReceiver(BookDownloadingReceiver, bookDownloadFilter);
		registDismissFullScreenDialogReceiver();

		// Created up front; the show methods also rebuild it if it is null.
		mDialog = new LoadingDialog(this, new DialogCancelListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is unregistered here. Unregistering one that was
		// never registered throws IllegalArgumentException, so both lists must stay in step.
		this.unregisterReceiver(exitApp);
		this.unregisterReceiver(userStateChange);
		this.unregisterReceiver(reloadTheme);
		this.unregisterReceiver(BookDownloadingReceiver);
		this.unregisterReceiver(dismissFullScreenDialogReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fragments are looked up by class name as the tag, in this order: FragmentWithBack,
		// BackHandlingFragment, BackHandlingFragment2. The first one found consumes the key. If
		// none exists and the login-failure page is visible, the app exits and the key still goes
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFragmentExist(FragmentWithBack.class.getName())) {
				FragmentWithBack f = (FragmentWithBack) getFragment(FragmentWithBack.class.getName());
				f.handleBack();
				return true;
			} else if (isFragmentExist(BackHandlingFragment.class.getName())) {
				BackHandlingFragment f = (BackHandlingFragment) getFragment(BackHandlingFragment.class.getName());
				f.onBackKey();
				return true;
			} else if (isFragmentExist(BackHandlingFragment2.class.getName())) {
				BackHandlingFragment2 f = (BackHandlingFragment2) getFragment(BackHandlingFragment2.class.getName());
				f.goBack();
				return true;
			} else {
				SimpleCommonFragment f = (SimpleCommonFragment) getFragment("simple_common_fragment");

				if (f != null && f.isVisible()) {
					exitApp();

				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送退出广播并结束当前界面。
	 */
	public void exitApp() {
		// The broadcast is sent only within this package. Then online time is recorded, the
		// activity finishes, and ExitAppRunnable runs 500 ms later on the main looper.
		Intent i = new Intent();
		i.setPackage(getPackageName());
		i.setAction(IydBaseActivity.ACTION_EXITAPPLICATION);
		sendBroadcast(i);

		OnlinetimeService.onAppExit(BeldeRixApp.iydApp);

		this.finish();
		Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new ExitAppRunnable(this), 500);
	}

	@Override
	protected void onPause() {
		hasResume = false;
		super.onPause();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// API 11 and up uses onPostResume, while older versions use onResume below. Exactly one of
		// the two sets hasResume and checks the state, so this happens once per resume.
		if (Build.VERSION.SDK_INT >= 11) {
			hasResume = true;
			checkPopState();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT < 11) {
			hasResume = true;
			checkPopState();
		}
	}

	public void popFg(String tag) {
		Fragment f = getFragment(tag);
		if (f != null) {
			// Throws ClassCastException if the fragment under the tag is not a
			// RefreshableFragment.
			RefreshableFragment rf = (RefreshableFragment) f;
			rf.dismissSelf();
		}
	}

	public void removeAndAdd(Class<?> cls, String tag, boolean addToBackStack, Bundle args, int resId, Fragment targetFg) {
		// When the activity is not resumed, the request is dropped, not deferred.
		if (hasResume) {
			Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

			FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
			// A detached fragment under the tag is attached again with its old arguments, and args
			// and cls are ignored.
			if (f != null) {
				// A detached fragment under the tag is reused through attach and no new instance
				// is made. Otherwise the old one is removed before a new instance is
				// added under the same tag.
				if (f.isDetached())
					tran.attach(f);
				else {
					tran.remove(f);
					addNewFg(cls, tag, args, tran, resId, targetFg);
				}
			} else {
				addNewFg(cls, tag, args, tran, resId, targetFg);
			}

			if (addToBackStack) {
				tran.addToBackStack(null);
			}

			if (hasResume) {
				// If commit throws, the exception is only logged, and the fragment is not shown.
				try {
					tran.commit();
				} catch (Exception e) {
					Log.d("bookreader", "removeAndAdd__Exception");
				}
			}
		}
	}

	public boolean isFragmentExist(String tag) {
		return (getFragment(tag) != null) ? true : false;
	}

	public Fragment getFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	public void removeFragment() {
		try {
			// Pops the top back stack entry at once. Any Throwable is ignored, so a failed pop
			// leaves the stack unchanged.
			getSupportFragmentManager().popBackStackImmediate();
		} catch (Throwable e) {
		}
	}

	/**
	 * 显示下载进度和下载状态等
	 */
	public void showDownloadLoading(String bookName, int progress, String state, String msg, String downType) {
		if (mDialog == null) {
			mDialog = new LoadingDialog(this, new DialogCancelListener(this));
		}
		// Shown first and then filled in, with the progress bar visible, unlike the other two show
		// methods.
		mDialog.show();
		mDialog.setType(downType);
		mDialog.setProgressVisibility(View.VISIBLE);
		mDialog.setDownloadInfo(bookName, progress, state, msg);
	}

	public void showGetNetDataDialog(String msg) {
		if (mDialog == null) {
			mDialog = new LoadingDialog(this, new DialogCancelListener(this));
		}
		mDialog.show();
		mDialog.setType(msg);
		// msg goes to setType, and no separate message text is set.
		mDialog.setProgressVisibility(View.GONE);
	}

	public void showLoadingDialog(String msg, String type) {
		if (mDialog == null) {
			mDialog = new LoadingDialog(this, new DialogCancelListener(this));
		}
		mDialog.show();
		mDialog.setType(type);
		mDialog.setProgressVisibility(View.GONE);
		mDialog.setMsg(msg);
	}

	public void dismissLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void showFullScreenDialog(String msg) {
		// A new dialog is created on every call and the previous one is dismissed before its
		// reference is replaced. dismissFullScreenDialog closes only the latest one.
		dismissFullScreenDialog();
		mFullScreenDialog = new LoadingDialog(this, new FullScreenDialogListener(this), R.style.FullScreenDialog);
		mFullScreenDialog.show();
		mFullScreenDialog.setContentVisibility(View.VISIBLE);
		mFullScreenDialog.setType(msg);
	}

	public void dismissFullScreenDialog() {
		if (mFullScreenDialog != null && mFullScreenDialog.isShowing()) {
			mFullScreenDialog.dismiss();
		}
	}

	/**
	 * There are three cases. An existing, added dialog is shown again with its old message, and
	 * msg is ignored. An existing dialog that is not added is removed and replaced by a new one
	 * carrying msg. With no existing dialog, a new one is shown. The method returns null if the
	 * activity is finishing or anything throws.
	 */
	public DownloadFailDialogFragment showDownloadFailFragment(String msg) {
		DownloadFailDialogFragment frag = null;
		try {
			if (isFinishing())
				return null;
			Fragment existing = getSupportFragmentManager().findFragmentByTag(FailDialogTag);
			FragmentManager fm = getSupportFragmentManager();
			if (existing != null) {
				if (existing.isAdded()) {
					fm.beginTransaction().show(existing).commit();
				} else {
					fm.beginTransaction().remove(existing).commit();
					DownloadFailDialogFragment newFrag = new DownloadFailDialogFragment();
					newFrag.setFailMessage(msg);
					newFrag.show(fm, FailDialogTag);
					existing = newFrag;
				}
				frag = (DownloadFailDialogFragment) existing;
			} else {
				frag = new DownloadFailDialogFragment();
				frag.setFailMessage(msg);
				if (!frag.isAdded()) {
					frag.show(fm, FailDialogTag);
				}
			}
		} catch (Exception e) {
			frag = null;
		}
		return frag;
	}
}
