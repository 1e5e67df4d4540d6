// Stand-in for the FBReader-style engine's Android activity (the engine's reading screen): opens the book file of the intent in the engine, shows the page widget, and runs the reader's menu actions, keys, search and screen settings.
package com.miverel.reader.zlibrary.ui.android.library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.miverel.reader.android.fbreader.MenuActivity;
import com.miverel.reader.android.fbreader.MoreFunActivity;
import com.miverel.reader.android.fbreader.preferences.BookInfoActivity;
import com.miverel.reader.android.fbreader.preferences.DisplayPreferenceActivity;
import com.miverel.reader.android.fbreader.preferences.SleepPreferenceActivity;
import com.miverel.reader.fbreader.fbreader.AddBookmarksActivity;
import com.miverel.reader.fbreader.fbreader.AutoTurnOption;
import com.miverel.reader.fbreader.fbreader.BookmarksActivity;
import com.miverel.reader.fbreader.fbreader.ReaderApp;
import com.miverel.reader.zlibrary.core.application.ZLAction;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.application.ZLMenuAction;
import com.miverel.reader.zlibrary.core.options.ChoiceOption;
import com.miverel.reader.zlibrary.core.options.ZLStringOption;
import com.miverel.reader.zlibrary.ui.android.view.ZLAndroidWidget;
import com.miverel.reader.zlibrary.ui.android.view.ZLViewWidget;
import com.shared.res.drawable.DrawableIds;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

import java.io.File;

public class ZLAndroidActivity extends Activity {
	public static ZLAndroidActivity instance;
	/** Screen orientation: -1 as the device is held, 0 portrait, 1 landscape. */
	public static final ChoiceOption rotationOption = new ChoiceOption("LookNFeel", "rotation", -1);
	/** Lines under the text lines: 0 none, 1 solid, 2 dashed. */
	public static final ChoiceOption paintLineOption = new ChoiceOption("LookNFeel", "paintLine", 0);
	private static final ZLStringOption lastBookOption = new ZLStringOption("Options", "lastBook", null);
	private static final long BREAK_REMINDER_MS = 60 * 60 * 1000L;

	private ReaderApp app;
	private ZLAndroidWidget widget;
	private boolean locked;
	private final Handler handler = new Handler();

	private final Runnable autoTurn = new Runnable() {
		public void run() {
			int interval = AutoTurnOption.intervalOption.getValue();
			if (interval > 0 && app.doAction("nextPage")) {
				handler.postDelayed(this, interval);
			}
		}
	};

	private final Runnable breakReminder = new Runnable() {
		public void run() {
			Toast.makeText(ZLAndroidActivity.this, "您已连续阅读一小时，请休息一下", Toast.LENGTH_LONG).show();
		}
	};

	private abstract class BookAction extends ZLAction {
		@Override
		public boolean isEnabled() {
			return app.model != null;
		}
	}

	private final class ScreenAction extends BookAction {
		private final Class<?> screen;

		ScreenAction(Class<?> screen) {
			this.screen = screen;
		}

		@Override
		public void run() {
			startActivity(new Intent(ZLAndroidActivity.this, screen));
		}
	}

	/** The reader's application object (made once, then kept with its open book). */
	protected ReaderApp createApplication() {
		ZLApp existing = ZLApp.getInstance();
		return existing instanceof ReaderApp ? (ReaderApp) existing : new ReaderApp();
	}

	/** The book opened when the intent names none: the one read last. */
	protected String getDefaultFilePath() {
		return lastBookOption.getValue();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		app = createApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ZLAndroidApplication.getInstance().fullScreenOption.getValue()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.zlandroid_main);
		widget = (ZLAndroidWidget) findViewById(R.id.main_view);
		app.setWidget(new ZLViewWidget(widget));
		app.toolbar.panel.setViews(findViewById(R.id.ll4), findViewById(R.id.ll5));
		addActions();

		Uri uri = getIntent().getData();
		String path = uri != null ? uri.getPath() : getDefaultFilePath();
		if (path == null || !new File(path).isFile() || !app.openFile(path)) {
			Toast.makeText(this, ZLResource.resource("errorMessage").getResource("cannotOpenBook").getValue(),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		lastBookOption.setValue(path);
		applyRotation();
		widget.setFocusableInTouchMode(true);
		widget.requestFocus();
	}

	private void addActions() {
		app.addAction("showmenu", new ZLAction() {
			@Override
			public boolean isEnabled() {
				return !locked;
			}

			@Override
			public void run() {
				app.toolbar.panel.show();
				startActivity(new Intent(ZLAndroidActivity.this, MenuActivity.class));
			}
		});
		app.addAction("fun_01", new ScreenAction(BookmarksActivity.class));
		app.addAction("addBookmark", new ScreenAction(AddBookmarksActivity.class));
		app.addAction("fun_13", new BookAction() {
			@Override
			public void run() {
				onSearchRequested();
			}
		});
		app.addAction("fun_11_0", new BookAction() {
			@Override
			public void run() {
				int interval = AutoTurnOption.intervalOption.getValue();
				AutoTurnOption.intervalOption.setValue(interval >= 30000 ? 0 : interval + 10000);
			}
		});
		app.addAction("rotate", new ZLAction() {
			@Override
			public void run() {
				rotationOption.setValue(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 0);
				applyRotation();
			}
		});
		app.addAction("more", new ScreenAction(MoreFunActivity.class));
		app.addAction("preferences", new ScreenAction(DisplayPreferenceActivity.class));
		app.addAction("breakReminder", new ScreenAction(SleepPreferenceActivity.class));
		app.addAction("bookInfo", new ScreenAction(BookInfoActivity.class));
		app.addAction("quit", new ZLAction() {
			@Override
			public void run() {
				finish();
			}
		});

		MenuHolder holder = ZLAndroidApplication.getInstance().menuHolder;
		holder.clear();
		Menu menu = new PopupMenu(this, widget).getMenu();
		holder.add(menu, new ZLMenuAction("fun_01", "书签"), R.drawable.ic_menu_fun_01);
		holder.add(menu, new ZLMenuAction("addBookmark", "添加书签"), DrawableIds.ic_menu_addbookmark);
		holder.add(menu, new ZLMenuAction("fun_13", "搜索"), R.drawable.ic_menu_fun_13);
		holder.add(menu, new ZLMenuAction("fun_11_0", "自动翻页"), R.drawable.ic_menu_fun_11_0);
		holder.add(menu, new ZLMenuAction("rotate", "旋转屏幕"), R.drawable.ic_menu_rotate);
		holder.add(menu, new ZLMenuAction("more", "更多设置"), R.drawable.ic_menu_more);
		holder.add(menu, new ZLMenuAction("preferences", "显示设置"), DrawableIds.ic_menu_preferences);
		holder.add(menu, new ZLMenuAction("breakReminder", "休息提醒"), DrawableIds.ic_menu_breakreminder);
		holder.add(menu, new ZLMenuAction("bookInfo", "书籍信息"), DrawableIds.ic_menu_bookinfo);
		holder.add(menu, new ZLMenuAction("quit", "退出"), R.drawable.ic_menu_quit);
	}

	/** Applies rotationOption to the screen. */
	public void applyRotation() {
		switch (rotationOption.getValue()) {
		case 0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		}
	}

	/** While locked (a search is open) the menu does not open. */
	public void lockReader() {
		locked = true;
	}

	/** Called on every paint of the page widget: the bars show the book's title and position. */
	public void onViewDraw() {
		if (app.model == null) {
			return;
		}
		((TextView) findViewById(R.id.reader_title)).setText(app.model.book.getTitle());
		((TextView) findViewById(R.id.reader_progress)).setText(app.getTextView().getProgress() + "%");
	}

	@Override
	protected void onResume() {
		super.onResume();
		locked = false;
		app.toolbar.panel.hide();
		ZLAndroidApplication application = ZLAndroidApplication.getInstance();
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		int brightness = app.brightnessOption.getValue();
		attrs.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
				: Math.max(1, brightness) / 100f;
		getWindow().setAttributes(attrs);
		boolean breakReminderOn = app.breakReminderOption.getValue();
		if (application.dontTurnScreenOffOption.getValue()
				|| breakReminderOn && application.breakReminderScreenOffOption.getValue()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		int interval = AutoTurnOption.intervalOption.getValue();
		if (interval > 0) {
			handler.postDelayed(autoTurn, interval);
		}
		if (breakReminderOn) {
			handler.postDelayed(breakReminder, BREAK_REMINDER_MS);
		}
		widget.postInvalidate();
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(autoTurn);
		handler.removeCallbacks(breakReminder);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onSearchRequested() {
		if (app.model == null) {
			return false;
		}
		startSearch(app.searchPatternOption.getValue(), true, null, false);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			app.doAction("showmenu");
			return true;
		}
		return widget.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_MENU || widget.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}
}
