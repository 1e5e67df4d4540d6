/*
 * Loads the phone book into a two-line list. For every contact with a non-null display name, it
 * queries that contact's phone rows and keeps one number, then builds a SimpleAdapter over maps
 * keyed "cxy_name" and "cxy_num". onCreate builds a hidden list layout, shows a non-cancelable
 * progress dialog and starts a thread running ContactListLoader. loadContacts ends by sending
 * message 0 to the activity's handler. The contact list and selected number are static, so they
 * are shared by every instance.
 */
package com.velvinor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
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

public class ContactList extends Activity
{
	ListView contactListView;

	static List contacts;
	static String selectedNumber = null;
	AlertDialog progressDialog = null;
	SimpleAdapter adapter = null;
	Handler handler =  new ContactListHandler(this);
	LinearLayout layout = null;

	/**
	 * Builds contacts from scratch on every call, replacing the static list that other instances
	 * also see.
	 */
	final void loadContacts()
	{
		contacts = new ArrayList();
		String[] proj = null;
		String select = null;
		String sortKey = "display_name";
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, proj, select, null,  
				sortKey);
		// One row per contact, sorted by display name; each contact costs a second query for its
		// phone rows.
		while(cursor.moveToNext()){
			Map m = new HashMap();
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			String num = null;
			// Any failure in the phone lookup is swallowed; the contact is still added, with num
			// as set so far, possibly null.
			try{
				String contactId = cursor.getString(cursor.getColumnIndex("_id"));
				Cursor cursor2 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
						null, sortKey);
				num = null;
				String defaultVal = "";
				try {
				// Keeps the last number that starts with "1" and is longer than 7 characters; e.g.
				// rows "0101234" then "13800001111" give "13800001111". If none match, num falls
				// back to the last number read, or "" when the contact has no phone rows.
				while(cursor2.moveToNext()){
					defaultVal = cursor2.getString(cursor2.getColumnIndex("data1"));
					if (defaultVal.startsWith("1") && defaultVal.length() > 7) {
						num = defaultVal;
					}
				}
				} finally {
					cursor2.close();
				}
				if (null == num) {
					num = defaultVal;
				}
			}catch(Exception x){
			}
			m.put("cxy_name", name);
			m.put("cxy_num", num);
			if (null != name) {
				contacts.add(m);
			}
		}
		cursor.close();
		// An empty result gets one placeholder row with an empty number, so the list never shows
		// zero rows.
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
		contactListView.setOnItemClickListener(new ContactListItemClickListener(this));
		// Message 0 is sent only after the adapter and the click listener exist, so both are in
		// place when the handler processes it.
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	private View buildContentView() {
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		/* layout that holds the ListView.*/
		contactListView = new ListView(this);
		// Multiple choice mode lets several rows be checked at once.
		contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		layout.addView(contactListView);
		// The layout starts GONE; this method never shows it.
		layout.setVisibility(View.GONE);
		return layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildContentView());

		progressDialog = new AlertDialog.Builder(this)
		.setMessage("请稍候...").setTitle("正在读取通讯录")
		.create();
		progressDialog.setCancelable(false);
		progressDialog.show();

		// ContactListLoader runs on a new thread, so onCreate returns while the dialog stays up;
		// setCancelable(false) keeps the back key from closing it.
		new Thread(new ContactListLoader(this)).start();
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
