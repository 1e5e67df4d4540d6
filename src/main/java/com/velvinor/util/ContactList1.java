/*
 * Fills a two-line list of names and numbers from the legacy Contacts.People provider. Each row
 * there already carries a number, so no per-contact phone query is needed. onCreate builds a
 * hidden list layout, shows a non-cancelable progress dialog and starts a ContactList1Loader
 * thread. loadContacts builds maps keyed "cxy_name" and "cxy_num", attaches an item click listener
 * and sends message 0 to the handler. contacts and selectedNumber are static and shared with every
 * instance.
 */
package com.velvinor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactList1 extends Activity
{
	ListView contactListView;

	static List contacts;
	static String selectedNumber = null;
	AlertDialog progressDialog = null;
	SimpleAdapter adapter = null;
	Handler handler =  new ContactList1Handler(this);
	LinearLayout layout = null;

	/**
	 * Rebuilds the static contacts list from scratch on each call.
	 */
	final void loadContacts()
	{
		contacts = new ArrayList();
		ContentResolver cr = getContentResolver();
		Cursor cursor = 
				getContentResolver().query(
						android.provider.Contacts.People.CONTENT_URI, null, null, null, 
						android.provider.Contacts.People.DISPLAY_NAME);
		while(cursor.moveToNext()){
			Map m = new HashMap();
			String name = cursor.getString(cursor.getColumnIndex(
					android.provider.Contacts.People.DISPLAY_NAME));
			// The number comes from the "number" column of the same row and may be null for a
			// person without a phone. Such rows are still kept as long as the name isn't null.
			String num = cursor.getString(
					cursor.getColumnIndex("number"));
			m.put("cxy_name", name);
			m.put("cxy_num", num);
			if (null != name) {
				contacts.add(m);
			}
		}
		cursor.close();
		// When no named person is found, one placeholder row with an empty number is added so the
		// list has one entry.
		if (contacts.size() < 1) {
			Map m = new HashMap();
			m.put("cxy_name", "电话本获取为空！");
			m.put("cxy_num", "");
			contacts.add(m);
		}
		adapter = new SimpleAdapter(this, contacts,
				android.R.layout.simple_list_item_2,
				new String[] {"cxy_name", "cxy_num"},
				new int[] {android.R.id.text1, android.R.id.text2});
		contactListView.setOnItemClickListener(new ContactList1ItemClickListener(this));
		// Message 0 goes out only after the adapter and the click listener exist.
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	private View buildContentView() {
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		/* layout that holds the ListView.*/
		contactListView = new ListView(this);
		// Unlike ContactList, no choice mode is set, so the list keeps ListView's default.
		layout.addView(contactListView);
		layout.setVisibility(View.GONE);
		return layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildContentView());

		progressDialog = new AlertDialog.Builder(this)
		.setTitle("正在读取通讯录").setMessage("请稍候...").create();
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The loader runs on a separate thread while the non-cancelable dialog stays up; onCreate
		// returns at once.
		new Thread(new ContactList1Loader(this)).start();
	}


	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
