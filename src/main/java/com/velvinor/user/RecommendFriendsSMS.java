/*
 * Lets the user text an invite to one or more numbers, either typed into a field or picked from
 * the phone's contacts. startSending splits the field on ";" and starts a chain of sends. sendNext
 * advances sendIndex, pulls the number out of a "Name<number>" entry and calls sendSms. sendSms
 * splits the "content" extra into SMS-sized parts, sends each one through SmsSender and records
 * each one in the SMS content provider. Every send registers an SmsSentReceiver given the address
 * and a lastIndex that is -1 for the final recipient. The sending dialog closes once sendIndex
 * reaches the recipient count.
 */
package com.velvinor.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.bookcity.shujia_new;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sms.SmsSender;
import com.velvinor.sunshinereader.logo.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信邀请好友界面
 */
public class RecommendFriendsSMS extends Activity
{
	/**
	 * Holds the typed recipients, and loadContacts also searches it for "<number>" to decide which
	 * contacts start out ticked.
	 */
	EditText messageInput;
	/**
	 * Rebuilt by each startSending call from the trimmed, non-empty entries of the input field.
	 */
	private String[] recipients;
	private TextView sendingStatusView, tipView;
	private String content;
	AlertDialog sendingDialog, contactsDialog;
	private Button inviteButton, closeButton;
	boolean cancelled = false;
	/**
	 * -1 means no recipient has been sent to yet; sendNext increments it before use, so the first
	 * send uses index 0.
	 */
	private int sendIndex = -1;
	private SmsManager smsManager = null;
	/**
	 * The same action string is used for the PendingIntent and for the receiver's IntentFilter, so
	 * the sent-status broadcast reaches that receiver.
	 */
	private String sentAction = "SENT_SMS";

	private int dpToPx(float dpValue)
	{
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 5dp gives
		// 7.5 + 0.5 = 8.0, which becomes 8 px.
		return (int) (scale * dpValue + 0.5f);
	}

	final void showContactPicker()
	{
		List<Contact> contacts = loadContacts();
		// Contacts without a phone number are already left out, so an empty list means nothing
		// usable was found and a toast appears instead of the dialog.
		if (contacts.isEmpty())
		{
			Toast.makeText(RecommendFriendsSMS.this, "联系人读取失败", Toast.LENGTH_LONG).show();
		}
		else
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setIcon(R.drawable.sms);
			dialogBuilder.setTitle("联系人");
			ListView contactList = new ListView(this);
			// The confirm listener receives this same adapter, so it can read which contacts were
			// ticked.
			ContactAdapter adapter = new ContactAdapter(this, RecommendFriendsSMS.this, contacts);
			contactList.setAdapter(adapter);
			dialogBuilder.setView(contactList);
			dialogBuilder.setNegativeButton("取消", new ContactCancelListener(this));
                        
			dialogBuilder.setPositiveButton("确定", new ContactConfirmListener(this,adapter));
			contactsDialog = dialogBuilder.create();
			contactsDialog.show();
		}
	}
        

	/**
	 * Follows the same steps as RecommendFriends.openBookshelf: clear back to the bookshelf with
	 * no animation, select the tab and finish this screen.
	 */
	void openBookshelf(int type)
	{
		Intent bookshelfIntent = new Intent();
		bookshelfIntent.setClass(RecommendFriendsSMS.this, shujia_new.class);
		bookshelfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(bookshelfIntent);
		RecommendFriendsSMS.this.overridePendingTransition(0, 0);
		shujia_new.selectTab(type);
		finish();
	}

	private void hideKeyboard(IBinder windowToken)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was opened with the forced flag.
		inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void sendSms(String destinationAddress, String messageText, final int lastIndex)
	{
		if (smsManager == null)
		{
			// Fetched lazily on the first send and reused for every later recipient.
			smsManager = SmsManager.getDefault();
		}
		// Request code 0 and an identical action on every call mean getBroadcast returns the same
		// matching PendingIntent for every part and every recipient.
		PendingIntent sentPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(sentAction), 0);
		BroadcastReceiver sentReceiver = new SmsSentReceiver(this,RecommendFriendsSMS.this,destinationAddress,lastIndex);
		// A new receiver is registered for each recipient, carrying that recipient's address and
		// lastIndex.
		registerReceiver(sentReceiver, new IntentFilter(sentAction));
		// divideMessage splits a long text into parts that fit one SMS; each part is sent and
		// saved separately, so the provider gets one row per part.
		for (String substring : smsManager.divideMessage(messageText))
		{
			new SmsSender(RecommendFriendsSMS.this).sendTextMessage(destinationAddress, null, substring, sentPendingIntent, null);
			saveSms(destinationAddress, substring, System.currentTimeMillis(), android.provider.Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT);
		}
	}

	private void saveSms(String address, String body, long timestamp, int type)
	{
		ContentValues values = new ContentValues();
		// The row uses the text-based SMS columns, with type set to MESSAGE_TYPE_SENT by the
		// caller and a separate timestamp for each part.
		values.put("date" , timestamp);
		values.put("read" , 0);
		values.put("type" , type);
		values.put("address" , address);
		values.put("body", body);
		getContentResolver().insert(Uri.parse("content://sms")  , values);
	}


	private List<Contact> loadContacts()
	{
		final List<Contact> contactList = new ArrayList<Contact>();
		// Sorting by sort_key ascending sets the order in which contacts appear in the picker
		// list.
		Cursor contactCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "sort_key asc");
		while (contactCursor.moveToNext())
		{
			String contactId = contactCursor.getString(contactCursor.getColumnIndex("_id"));
			String displayName = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
			// has_phone_number is read as a string and parsed, so a value of "0" excludes the
			// contact.
			int phoneCount = Integer.parseInt(contactCursor.getString(contactCursor.getColumnIndex("has_phone_number")));
			if (phoneCount > 0)
			{
				// One Contact is created per phone number, so a person with two numbers appears
				// twice under the same name.
				Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,"contact_id = " + contactId, null, null);
				while (phoneCursor.moveToNext())
				{
					String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
					Contact contact = new Contact(this);
					contact.name = displayName;
					contact.phoneNumber = phoneNumber;
					String lastContent = messageInput.getText().toString();
					// An entry counts as already chosen when the field contains the number in
					// angle brackets; for example, "Ann<12345>" in the field ticks the contact
					// with number 12345.
					if (lastContent == null || lastContent.indexOf("<" + phoneNumber + ">") == -1)
					{
						contact.selected = false;
					}
					else
					{
						contact.selected = true;
					}
					contactList.add(contact);
				}
				// The inner cursor is closed after each contact, and the outer cursor is closed
				// after the loop.
				phoneCursor.close();
			}
		}
		contactCursor.close();

                return contactList;
	}
	final void startSending()
	{
		hideKeyboard(messageInput.getWindowToken());
		String input = messageInput.getText().toString().trim();
		if (input == null || input.equals(""))
		{
			Toast.makeText(RecommendFriendsSMS.this, "请输入对方手机号", Toast.LENGTH_LONG).show();
			return;
		}
		else
		{
			List<String> entries = new ArrayList<String>();
			// Splitting "A<123>; ;456" gives "A<123>", a blank entry and "456"; the blank entry is
			// dropped.
			for (String entry : input.split(";"))
			{
				if (entry.trim().length() > 0)
				{
					entries.add(entry.trim());
				}
			}
			recipients = entries.toArray(new String[0]);
			// Input such as ";;" passes the empty check above but yields no entries, so it gets
			// the same toast.
			if (recipients.length == 0)
			{
				Toast.makeText(RecommendFriendsSMS.this, "请输入对方手机号", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// The dialog must be shown before sendNext, because showSendingDialog creates the
		// sendingStatusView that sendNext writes to; cancelled is cleared for the new run.
		cancelled = false;
		showSendingDialog();
		sendIndex = -1;
		sendNext();
	}


		final void sendNext()
		{
			sendIndex++;
			// Once the last recipient has been handled, sendIndex equals the array length, so this
			// call only closes the dialog if it is still showing.
			if (recipients == null || recipients.length == 0 || sendIndex == recipients.length)
			{
				if (sendingDialog != null && sendingDialog.isShowing())
				{
					sendingDialog.dismiss();
				}
				return;
			}
			int startIndex;
			int endIndex;
			String currentRecipient = recipients[sendIndex];
			startIndex = currentRecipient.indexOf("<");
			endIndex = currentRecipient.indexOf(">");
			String address;
			// "A<123>" yields "123"; "456" has no brackets and is used whole, and so is an entry
			// like ">x<" where '<' comes after '>'.
			if (startIndex == -1 || endIndex == -1 || startIndex >= endIndex)
			{
				address = currentRecipient;
			}
			else
			{
				address = currentRecipient.substring(startIndex + 1, endIndex);
			}
			// The status line shows the whole entry, name included, not just the extracted number.
			sendingStatusView.setText("正在发送给：" + currentRecipient);
			// 最后一个收件人用 -1 标记
			int lastIndex = sendIndex;
			// With 3 recipients, indices 0 and 1 are passed unchanged and index 2 is passed as -1.
			if (lastIndex + 1 == recipients.length)
			{
				lastIndex = -1;
			}
			// Every recipient receives the same text, taken from the "content" extra read in
			// onCreate.
			sendSms(address, content, lastIndex);
		}

		private void showSendingDialog()
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RecommendFriendsSMS.this);
			dialogBuilder.setIcon(R.drawable.sms);
			dialogBuilder.setTitle("短信发送中...");
			sendingStatusView = new TextView(RecommendFriendsSMS.this);
			// Gives 5dp of padding at the sides and 10dp at the top and bottom, converted to
			// pixels for the current screen density.
			sendingStatusView.setPadding(dpToPx(5), dpToPx(10), dpToPx(5), dpToPx(10));
			sendingStatusView.setGravity(Gravity.CENTER);
			dialogBuilder.setView(sendingStatusView);
			dialogBuilder.setNegativeButton("取消", new SendingCancelListener(this));
			sendingDialog = dialogBuilder.create();
			sendingDialog.show();
		}
		/**
		 * Only sets the flag; the dialog is closed separately, for example by onKeyDown just
		 * before it calls this method.
		 */
		final void markCancelled()
		{
			cancelled = true;
		}


	private void setupButtons()
	{
		Button button0 = (Button) findViewById(R.id.duanxin0);
		Button button1 = (Button) findViewById(R.id.duanxin1);
		Button button2 = (Button) findViewById(R.id.duanxin2);
		Button button3 = (Button) findViewById(R.id.duanxin3);
		Button button4 = (Button) findViewById(R.id.duanxin4);
		button0.setOnClickListener(new SmsTabClickListener(this, 0));
		button1.setOnClickListener(new SmsTabClickListener(this, 1));
		button2.setOnClickListener(new SmsTabClickListener(this, 2));
		button3.setOnClickListener(new SmsTabClickListener(this, 3));
		// As in RecommendFriends, the fifth button passes tab code 5 and starts out selected.
		button4.setOnClickListener(new SmsTabClickListener(this, 5));
		button4.setSelected(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		AppConfig.init(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		// Read before the layout is set and kept for every send in this activity's lifetime.
		content = getIntent().getStringExtra("content");
		setContentView(R.layout.user_mailshare);

		ImageButton backButton = (ImageButton) findViewById(R.id.bookcontenttitlebackbtn);
		backButton.setOnClickListener(new SmsBackClickListener(this));

		FrameLayout bottomAdLayout = (FrameLayout) findViewById(R.id.insertadbottom);
		AppConfig.setupLayouts(this, (FrameLayout) findViewById(R.id.insertad), bottomAdLayout);

		tipView = (TextView) findViewById(R.id.invitefriendsinfo);
		tipView.setText("温馨提示：\n      " +
				"点击“邀请”会给您的好友发送一条短信，信息费由运营商收取，示例书屋不收取任何费用。");

		messageInput = (EditText) findViewById(R.id.email_msg);
		hideKeyboard(messageInput.getWindowToken());

		inviteButton = (Button) findViewById(R.id.ok);
		inviteButton.setOnClickListener(new SmsInviteClickListener(this));

		closeButton = (Button) findViewById(R.id.cancel);
		closeButton.setOnClickListener(new SmsCloseClickListener(this));

		setupButtons();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		default:
			// Any key pressed while the sending dialog is showing closes it, marks the run as
			// cancelled and consumes the event, so it goes no further.
			if (sendingDialog != null && sendingDialog.isShowing()) {
				sendingDialog.dismiss();
				markCancelled();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the ActivityTracker.add call made in onCreate.
		ActivityTracker.remove(this);
	}
}
