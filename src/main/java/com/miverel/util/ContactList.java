/*
 * Shows the device's contacts as a two-line list of name and number. onCreate builds a hidden
 * layout with a multi-choice ListView, shows a loading dialog and starts a background thread
 * running a ContactListLoader. loadContacts queries the contacts provider and fills the static
 * contacts list with maps keyed "cxy_name" and "cxy_num". It then builds the SimpleAdapter,
 * attaches the item click listener and sends message 0 to the handler. The static contacts list is
 * replaced on each load.
 */
package com.miverel.util;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactList extends Activity {
	ListView contactListView;
	AlertDialog loadingDialog = null;
	SimpleAdapter adapter = null;
	static List contacts;
	static String selectedNumber = null;
	@SuppressWarnings("unchecked")
	Handler handler = new ContactListHandler(this);
	LinearLayout rootLayout  = null;
	
	/** Reads all contacts with a phone number each, builds the adapter and notifies the handler. */
	static void loadContacts(ContactList list) {
		// A fresh list is created on every call, so rows from an earlier load are not carried
		// over.
		contacts = new ArrayList<>();
		ContentResolver resolver = list.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name");
		// One row per contact, in display_name order; each contact costs a second query for its
		// phone rows.
		while (cursor.moveToNext()) {
			Map item = new HashMap<>();
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			String number = null;
			try {
				String contactId = cursor.getString(cursor.getColumnIndex("_id"));
				Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						"contact_id = " + contactId, null, "display_name");
				String phone = "";
				number = null;
				// The last phone that starts with "1" and is longer than 7 characters wins. For
				// phones "010-1234", "13800001111" and "555", only "13800001111" matches, so it is
				// kept.
				while (phoneCursor.moveToNext()) {
					phone = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
					// prefer a number starting with 1 and longer than 7 characters
					if (phone != null && phone.startsWith("1") && phone.length() > 7) {
						number = phone;
					}
				}
				// If no phone matched, fall back to the last phone read, or "" when the contact
				// has no phone rows.
				if (number == null) {
					number = phone;
				}
				phoneCursor.close();
			} catch (Exception e) {
				// leave the number as it is
			}
			// An exception in the phone lookup leaves number as it was at that point, usually
			// null, and the contact is still listed.
			item.put("cxy_name", name);
			item.put("cxy_num", number);
			// Contacts without a display name are dropped, even if they have a number.
			if (name != null) {
				contacts.add(item);
			}
		}
		cursor.close();
		// An empty result becomes one placeholder row with an empty number, so the list is never
		// blank.
		if (contacts.size() <= 0) {
			Map item = new HashMap<>();
			item.put("cxy_name", "电话本获取为空！");
			item.put("cxy_num", "");
			contacts.add(item);
		}
		// The two map keys feed text1 and text2 of the built-in two-line row layout.
		list.adapter = new SimpleAdapter(list, contacts, android.R.layout.simple_list_item_2, new String[]{"cxy_name", "cxy_num"},
				new int[]{android.R.id.text1, android.R.id.text2});
		list.contactListView.setOnItemClickListener(new ContactItemClickListener(list));
		Message message = new Message();
		message.what = 0;
		list.handler.sendMessage(message);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        contactListView = new ListView(this);
        contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        rootLayout.addView(contactListView);
        
        // The list starts as GONE while the loading dialog is up.
        rootLayout.setVisibility(View.GONE);
        setContentView(rootLayout);
        
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        loadingDialog = ab.setMessage("请稍候...").setTitle("正在读取通讯录").create();
        // Not cancelable, so the back key cannot dismiss it while loading runs.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
       
        new Thread(new ContactListLoader(this)).start();
    }
	
    

}
