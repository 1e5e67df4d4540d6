/*
 * Shows a small title-less list dialog built from menuLabels, with a cancel button on the right
 * and the other buttons hidden. Each label becomes a row map with its title, a fixed info text and
 * its position as a string, handed to MenuAdapter through menuItems. The static instance points at
 * the live activity from onCreate or onResume until onStop or a closing key clears it.
 */
package com.miverel.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.velvinor.reader.BeldeRix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuFloatActivity extends Activity {
	List menuItems;
	private ListView listView;
	private MenuAdapter menuAdapter;
	public static MenuFloatActivity instance;

	/**
	 * Labels in display order; each one's position is stored as the row's index string.
	 */
	public String[] menuLabels = { "1.功能    ", "2.功能", "3.功能" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.reader_listdialog);
		Button titleButton = (Button) findViewById(R.id.button1);
		final Button button_left = (Button) findViewById(R.id.button2);
		final Button button_right = (Button) findViewById(R.id.button3);
		button_left.setVisibility(View.INVISIBLE);
		button_right.setVisibility(View.VISIBLE);
		button_right.setText(com.miverel.reader.zlibrary.a.l.b.b("senskyreaderother").a("cancel")
				.b());
		titleButton.setVisibility(View.INVISIBLE);
		button_right.setOnClickListener(new MenuCancelListener(this));
		List items = new ArrayList();
		Map lm;
		for (int i = 0; i < menuLabels.length; i++) {
			lm = new HashMap();
			lm.put("title", menuLabels[i]);
			lm.put("info", "info");
			lm.put("index", "" + i);
			items.add(lm);
		}
		menuItems = items;

		listView = (ListView) findViewById(R.id.listviewx);
		menuAdapter = new MenuAdapter(this, this);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
		instance = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Every key is consumed by returning true; back, home and menu close the menu and clear
		// instance at once rather than waiting for onStop.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
			this.finish();
			instance = null;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		instance = null;
	}

}
