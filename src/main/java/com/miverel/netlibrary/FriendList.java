/*
 * Lets the user pick phone contacts and share with them, either by text message or by a request to
 * the book server. onCreate reads the intent, picks shareMode and calls loadContacts. The first
 * load runs on ContactLoadThread behind a waiting dialog; showContactList then builds one
 * ContactAdapter from readContacts and binds it to both the list and the search box. shareTo and
 * setInviteMode are static and take the activity as an argument: shareTo either sends the messages
 * itself or posts through netClient, which reports to handler.
 */
package com.miverel.netlibrary;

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
import android.telephony.gsm.SmsManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.sunshinereader.logo.RequestBuilder;
import com.miverel.user.NetWaitDialog;
import com.miverel.util.net.HttpRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendList extends Activity {
    ListView contactList;
    /**
     * Cache of contact rows, each a HashMap with the display name under nameKey and the chosen
     * number under numberKey; null until readContacts first runs.
     */
    ArrayList contacts;
    ContactAdapter adapter;
    String userId;
    String shareText;
    String nameKey = "friendName";
    String numberKey = "friendNum";
    AutoCompleteTextView searchText;
    HttpRequester netClient;
    Dialog loadingDialog;
    /**
     * Static, so each showAlert call replaces the dialog kept by the previous call, for every
     * instance.
     */
    static Dialog messageDialog;

    // 0 有用户ID  1 短信分享  2 无用户ID
    int shareMode = 0;

    /**
     * One-button message dialog; a newline is appended to the message and the button uses
     * AlertOkListener.
     */
    public static void showAlert(Context ctx, String btnName, String message) {
        AlertDialog.Builder bd = new AlertDialog.Builder(ctx);
        bd.setMessage(message + "\n");
        bd.setPositiveButton(btnName, new AlertOkListener());
        messageDialog = bd.create();
        messageDialog.show();
    }

    /**
     * Built during field initialization, before onCreate runs, so it already exists when onCreate
     * hands it to netClient for HTTP replies.
     */
    Handler handler = new FriendListHandler(this);

    /**
     * Switches to mode 1, so the next shareTo sends text messages instead of posting to the
     * server.
     */
    static void setInviteMode(FriendList list) {
        list.shareMode = 1;
    }

    // 短信模式下直接发送短信，否则向服务器提交请求
    static void shareTo(FriendList list, String[] numbers, String fileId) {
        // Only mode 1 takes the message branch; modes 0 and 2 both post to the server.
        if (list.shareMode != 0 && list.shareMode != 2) {
            if (numbers != null && numbers.length != 0) {
                SmsManager manager = SmsManager.getDefault();
                PendingIntent.getBroadcast(list, 0, new Intent("SMS_SENT"), 0);
                try {
                    for (int i = 0; i < numbers.length; i++) {
                        if (AppEnvironment.debugOption.isEnabled()) {
                            System.out.println("send sms:" + list.shareText + " " + numbers[i]);
                        }
                        // divideMessage splits shareText into parts that each fit one message, and
                        // each part goes to the same number, so a long text arrives as several
                        // messages.
                        for (String part : manager.divideMessage(list.shareText)) {
                            manager.sendTextMessage(numbers[i], null, part, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(list, "发送失败", Toast.LENGTH_SHORT).show();
                    list.finish();
                    return;
                }
                list.finish();
                Toast.makeText(list, "短信已发送", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(list, "发送失败,目的号码为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            NetWaitDialog.show(list, "联网中,请稍候......", list.netClient);
            // Stored on the activity by the latest server request; the request itself also carries
            // the numbers.
            list.targetNumbers = numbers;
            // With a file id the request shares that file with the numbers under request code 1;
            // without one it only queries those numbers under request code 3.
            if (fileId != null) {
                list.netClient.requestHttpPost("http://z.books.example/mobile/serverx/android/5.5",
                        RequestBuilder.buildShareRequest(numbers, "给您看个好东东", fileId), 1);
            } else {
                list.netClient.requestHttpPost("http://z.books.example/mobile/serverx/android/5.5",
                        RequestBuilder.buildUserQuery(numbers), 3);
            }
        }
    }

    /**
     * Only the first call reads the address book, on a thread behind a non-cancelable dialog; once
     * contacts is filled, the list is rebuilt directly on the calling thread.
     */
    final void loadContacts(final String[] names) {
        if (contacts == null) {
            loadingDialog = new AlertDialog.Builder(this).setMessage("请稍候...").setTitle("正在读取通讯录").create();
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            new ContactLoadThread(this, names).start();
        } else {
            showContactList(names);
        }
    }

    private TextView tipsView;

    /**
     * A null or empty source array returns true, so no filter keeps every contact; otherwise an
     * exact string match is needed, e.g. 12345678 against {12345678} is true but against {1234
     * 5678} is false.
     */
    private static boolean containsNumber(String match, String[] sources) {
        if (sources == null || sources.length <= 0)
            return true;

        for (int i = 0; i < sources.length; i++) {
            if (match.equals(sources[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name entry of each row maps to the item view R.id.itemChkImageInfo. Tip text: an
     * empty-list message if there are no rows, else blank for mode 0, an invite prompt with
     * shareText for mode 1 and a plain share prompt for mode 2. Any exception shows a toast and
     * leaves the previous adapter in place.
     */
    final void showContactList(String names[]) {
        try {
            String[] key = new String[] {
                    nameKey
            };
            int[] ids = new int[] {
                    R.id.itemChkImageInfo
            };

            adapter = new ContactAdapter(this, this, readContacts(names), key, ids);
            contactList.setAdapter(adapter);
            if (adapter.getCount() <= 0) {
                tipsView.setText("联系人列表为空");
            } else {
                if (shareMode == 0) {
                    tipsView.setText("");
                } else if (shareMode == 1) {
                    tipsView.setText("以上好友还未使用网络书架,是否发送短信分享文件？\n" + shareText);
                } else {
                    tipsView.setText("是否发送短信分享？\n" + shareText);
                }
            }

            searchText.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "读取通讯录失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the cache only on the first call; later calls return the same list and ignore
     * targtNumbers, so the filter applies only to the initial load.
     */
    final ArrayList readContacts(String[] targtNumbers) {
        if (contacts == null) {
            contacts = new ArrayList();
            ContentResolver reslove = getContentResolver();
            Cursor contactCursor = reslove.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    "display_name");
            while (contactCursor.moveToNext()) {
                HashMap m = new HashMap();
                String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));

                String telephone = null;
                try {
                    String id = contactCursor.getString(contactCursor.getColumnIndex("_id"));
                    Cursor phoneCursor = reslove
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id,
                                    null, "display_name");

                    String telNumber = "";
                    telephone = null;
                    // Keeps the last number that starts with 1 and is longer than 7 characters,
                    // else the last number read, or the empty string when there are no phone rows;
                    // e.g. rows 0201234 then 12345678 give 12345678, and 0201234 alone gives
                    // 0201234.
                    while (phoneCursor.moveToNext()) {
                        telNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                        if (telNumber != null && telNumber.startsWith("1") && telNumber.length() > 7) {
                            telephone = telNumber;
                        }
                    }
                    if (telephone == null) {
                        telephone = telNumber;
                    }
                    phoneCursor.close();
                } catch (Exception e) {
                }

                // If the phone lookup threw, telephone can still be null here and is stored as
                // null.
                m.put(nameKey, name);// 姓名
                m.put(numberKey, telephone);// 电话号码

                // Rows without a display name are dropped, as are rows whose number is not in
                // targtNumbers when a filter is given.
                if (name != null && containsNumber(telephone, targtNumbers)) {
                    contacts.add(m);
                }
            }
            contactCursor.close();
            return contacts;
        } else {
            return contacts;
        }
    }

    String[] targetNumbers = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.netlibrary_friendlist);
        Intent intent = getIntent();
        // The user id extra decides the mode: present gives 0, absent gives 2; mode 1 comes only
        // from setInviteMode.
        userId = intent.getStringExtra(Intent.EXTRA_UID);
        shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (userId != null) {
            shareMode = 0;
        } else {
            shareMode = 2;
        }

        netClient = new HttpRequester(this, handler);

        tipsView = (TextView) findViewById(R.id.TextView_tips);

        contactList = (ListView) findViewById(R.id.lvImageList);
        contactList.setItemsCanFocus(false);
        contactList.setOnItemClickListener(new ContactItemClickListener(this));

        // Runs before searchText is looked up. This works on first creation because contacts is
        // still null, so loadContacts only starts the thread and does not reach showContactList.
        loadContacts(null);

        Button backBtn = (Button) findViewById(R.id.button1);
        backBtn.setOnClickListener(new FriendBackClickListener(this));

        Button okBtn = (Button) findViewById(R.id.button3);
        okBtn.setOnClickListener(new FriendSendClickListener(this));

        ((ImageButton) findViewById(R.id.imageButton_search)).setOnClickListener(new FriendSearchClickListener(this));

        searchText = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_searchtext);
        searchText.setThreshold(1);
        // adapter may still be null here while the thread loads; showContactList attaches the
        // built adapter to the search box again.
        searchText.setAdapter(adapter);

        searchText.clearFocus();
        searchText.setOnItemClickListener(new SearchSuggestionClickListener(this));
    }
}
