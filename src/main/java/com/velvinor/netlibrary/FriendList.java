/*
 * Lets the user pick phone contacts and share or recommend content to them, either through a
 * network request or by direct SMS. onCreate sets mode 0 when an EXTRA_UID is supplied and mode 2
 * otherwise, then loads the contacts. The first load reads the contacts provider on a
 * ContactLoadThread behind a dialog that can't be cancelled; later loads reuse the cached list.
 * sendShare sends modes 0 and 2 through a NetRequest built with FriendListHandler, and any other
 * mode sends shareText by SMS. The list view and the search box share the one ContactAdapter built
 * in showContacts.
 */
package com.velvinor.netlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.gsm.SmsManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.user.DialogUtil;
import com.velvinor.util.net.NetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendList extends Activity {
	private TextView hintView;
	ListView friendListView;
	ContactAdapter adapter;
	/**
	 * Cached contact maps, each holding a name under nameKey and a number under numberKey; null
	 * until the first read, after which readContacts returns it unchanged.
	 */
	ArrayList contacts;
	String nameKey = "friendName";
	String numberKey = "friendNum";
	String uid;
	private NetRequest netHelper;
	/**
	 * onCreate sets 0 or 2; any value other than 0 and 2 takes the SMS branch in sendShare, and
	 * the value also picks the hint text in showContacts.
	 */
	int mode = 0;
	/**
	 * Remembers the numbers passed with the latest network share request.
	 */
	String[] selectedNumbers = null;
	AutoCompleteTextView searchView;
	Dialog loadingDialog;
	/**
	 * Static, so every showAlert call replaces the one shared dialog reference.
	 */
	static Dialog alertDialog;
	public static void showAlert(Context context, String buttonText, String message) {
        alertDialog = new AlertDialog.Builder(context).setMessage(message + "\n").setPositiveButton(buttonText, new DismissClickListener()).create();
        alertDialog.show();
    }
	Handler handler = new FriendListHandler(this);

	final void loadContacts(String[] selectedNumbers) {
		// The first call shows a blocking dialog and reads contacts on a separate thread; once the
		// cache exists, the list is rebuilt directly.
		if (contacts == null) {
			loadingDialog = new AlertDialog.Builder(this).setMessage("请稍候...").setTitle("正在读取通讯录").create();
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			new ContactLoadThread(this, selectedNumbers).start();
		} else {
			showContacts(selectedNumbers);
		}
	}

	@SuppressWarnings("deprecation")
	void sendShare(String[] numbers, String content) {
		if (mode == 0 || mode == 2) {
			DialogUtil.showProgressDialog(this, null, "联网中,请稍候......", netHelper);
			selectedNumbers = numbers;
			// Non-null content sends a recommend request tagged with code 1, and null content
			// sends a plain share request tagged with code 3.
			if (content != null) {
				netHelper.sendRequest("http://api.example/mobile/serverx/android/5.6", BookCityApi.buildRecommendRequest(numbers, "给您看个好东东", content), 1);
			} else {
				netHelper.sendRequest("http://api.example/mobile/serverx/android/5.6", BookCityApi.buildShareRequest(numbers), 3);
			}
		} else {
			if (numbers == null || numbers.length == 0) {
				Toast.makeText(this, "发送失败,目的号码为空", Toast.LENGTH_SHORT).show();
			} else {
				SmsManager smsManager = SmsManager.getDefault();
				PendingIntent.getBroadcast(FriendList.this, 0, new Intent("SMS_SENT"), 0);
				try {
					for (int i = 0; i < numbers.length; i++) {
						if (AppConfig.DebugFlag.getValue()) {
							System.out.println("send sms:" + shareText + " " + numbers[i]);
						}
						// divideMessage splits text too long for one SMS into parts, and each part
						// is sent separately to the same number.
						ArrayList<String> textList = smsManager.divideMessage(shareText);
						for (String message : textList) {
							smsManager.sendTextMessage(numbers[i], null, message, null, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				finish();
				Toast.makeText(this, "短信已发送", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private boolean isSelected(String number, String[] numbers) {
		// With no filter, every contact counts as selected; otherwise the number must equal one
		// entry exactly.
		if (numbers == null || numbers.length <= 0) {
			return true;
		}
		for (int i = 0; i < numbers.length; i++) {
			if (number.equals(numbers[i])) {
				return true;
			}
		}
		return false;
	}

	final void showContacts(String[] selectedNumbers) {
		try {
			String[] data = { nameKey };
			int[] view = { R.id.friend_name };
			// Only names are bound to the row views; the numbers stay in each map.
			adapter = new ContactAdapter(this, FriendList.this, readContacts(selectedNumbers), R.layout.contact_child_item, data, view);
			friendListView.setAdapter(adapter);
			// The hint depends on mode: empty for 0, an SMS invite prompt with the share text for
			// 1, and a plain SMS prompt for any other value.
			if (adapter.getCount() <= 0) {
				hintView.setText("联系人列表为空");
			} else {
				if (mode == 0) {
					hintView.setText("");
				} else if (mode == 1) {
					hintView.setText("以上好友还未使用网络书架,是否发送短信分享文件？\n" + shareText);
				} else {
					hintView.setText("是否发送短信分享？\n" + shareText);
				}
			}
			searchView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "读取通讯录失败", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("unchecked")
	final ArrayList readContacts(String[] numbers) {
		// The filter applies only on the first read; once the list is cached, later calls return
		// the same list whatever numbers are passed.
		if (contacts == null) {
			contacts = new ArrayList();
		}else
		{
			return contacts;
		}

		ContentResolver conResolver = getContentResolver();
		// Contacts are queried sorted by display name, so the list appears in alphabetical order.
		Cursor cursor = conResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Data.DISPLAY_NAME);
		while (cursor.moveToNext()) {
			HashMap map = new HashMap();
			String number = null;
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			try {
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phones = conResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, Phone.DISPLAY_NAME);
				String oldPhoneNumber = "";
				try {
				while (phones.moveToNext()) {
					String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
					oldPhoneNumber = phoneNumber;
					// A number starting with "1" and longer than 7 characters counts as mobile,
					// and the last such number wins, e.g. of "5551234" and "13912345678" the
					// second is kept.
					if (phoneNumber.startsWith("1") && phoneNumber.length() > 7) {
						number = phoneNumber;
					}
				}
				// no mobile-looking number found: fall back to the last number read
				if (number == null) {
					number = oldPhoneNumber;
				}
				} finally {
					phones.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			// If the phone lookup failed, the contact was skipped above, so it is not added.
			map.put(nameKey, name);
			map.put(numberKey, number);
			// Contacts without a name are dropped even when their number matches.
			if (name != null && isSelected(number, numbers)) {
				contacts.add(map);
			}
		}
		cursor.close();
		return contacts;
	}

	private String shareText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.activity_friend_list);
		Intent intent = getIntent();
		uid = intent.getStringExtra(Intent.EXTRA_UID);
		shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (uid != null) {
			mode = 0;
		} else {
			mode = 2;
		}

		netHelper = new NetRequest(this, handler);
		hintView = (TextView) findViewById(R.id.contact_hint);
		friendListView = (ListView) findViewById(R.id.contact_list);
		friendListView.setItemsCanFocus(false);
		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
		// Passing null lists all contacts, because isSelected treats a missing filter as a match.
		loadContacts(null);
		Button sendButton = (Button) findViewById(R.id.contact_send);
		sendButton.setOnClickListener(new SendClickListener(FriendList.this));
		Button cancelButton = (Button) findViewById(R.id.contact_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(FriendList.this));
		ImageButton backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(new FriendListBackClickListener(FriendList.this));
		// search view
		searchView = (AutoCompleteTextView) findViewById(R.id.search_box);
		searchView.setThreshold(1);
		// adapter is still null here while the contacts load in the background; showContacts sets
		// the search adapter again once loading has finished.
		searchView.setAdapter(adapter);
		searchView.clearFocus();
		searchView.setOnItemClickListener(new SearchItemClickListener(FriendList.this));

	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
