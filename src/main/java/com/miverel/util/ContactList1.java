/*
 * Shows the device's contacts as a name-and-number list through the older Contacts.People
 * provider. Unlike ContactList, it reads the number from the same row, so it needs one query
 * instead of one per contact. onCreate shows a non-cancelable loading dialog over a hidden layout
 * and starts a ContactList1Loader thread. loadContacts fills the static contacts list, builds the
 * adapter, attaches the click listener and sends message 0 to the handler.
 */
package com.miverel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactList1 extends Activity {
	ListView listView;
	AlertDialog loadingDialog = null;
	SimpleAdapter adapter = null;
	static List contacts;
	static String selectedNumber = null;
	@SuppressWarnings("unchecked")
	Handler handler = new ContactList1Handler(this);
	LinearLayout rootLayout  = null;
	
	/** Reads all contacts through the old People provider, builds the adapter and notifies the handler. */
	static void loadContacts(ContactList1 list) {
		contacts = new ArrayList<>();
		list.getContentResolver();
		// The People rows carry a "number" column directly, so no per-contact phone query is
		// needed.
		Cursor cursor = list.getContentResolver().query(Contacts.People.CONTENT_URI, null, null, null, "display_name");
		while (cursor.moveToNext()) {
			Map item = new HashMap<>();
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			// Number may be null for a contact without a phone; such rows are still listed when
			// the name is present.
			String number = cursor.getString(cursor.getColumnIndex("number"));
			item.put("cxy_name", name);
			item.put("cxy_num", number);
			// Rows with a null name are skipped.
			if (name != null) {
				contacts.add(item);
			}
		}
		cursor.close();
		// With no usable rows, a single placeholder entry with an empty number is added.
		if (contacts.size() <= 0) {
			Map item = new HashMap<>();
			item.put("cxy_name", "电话本获取为空！");
			item.put("cxy_num", "");
			contacts.add(item);
		}
		list.adapter = new SimpleAdapter(list, contacts, android.R.layout.simple_list_item_2, new String[]{"cxy_name", "cxy_num"},
				new int[]{android.R.id.text1, android.R.id.text2});
		list.listView.setOnItemClickListener(new ContactList1ItemClickListener(list));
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
        // Unlike ContactList, the ListView keeps its default choice mode.
        listView = new ListView(this);
        rootLayout.addView(listView);
        
        rootLayout.setVisibility(View.GONE);
        setContentView(rootLayout);
        
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        loadingDialog = ab.setTitle("正在读取通讯录").setMessage("请稍候...").create();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
       
        new Thread(new ContactList1Loader(this)).start();
    }
	
    

}
