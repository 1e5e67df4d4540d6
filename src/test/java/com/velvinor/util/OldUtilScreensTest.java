package com.velvinor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Message;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.start.TestServer;

import com.velvinor.cloud.CloudConflictDialog;
import com.velvinor.cloud.CloudSync;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.sunshinereader.logo.SendMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS share with the contact picker, the share sheet, the bug report, the cloud and SMS-code dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OldUtilScreensTest {
    static {
        TestServer.ensureStarted();
    }

    /** The phone book: 张三 with a landline and a mobile number, a contact without a name. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor people = new MatrixCursor(new String[]{"_id", "display_name"});
                people.addRow(new Object[]{1, "张三"});
                people.addRow(new Object[]{2, null});
                return people;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
            if (selection.endsWith("= 1")) {
                phones.addRow(new Object[]{"13800138000"});
                phones.addRow(new Object[]{"5551234"});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactsMobileNumberGetsTheTextBySmsInPartsOf70() {
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            text.append((char) ('一' + i));
        }
        Share.emptyText = text.toString();
        Share share = Robolectric.buildActivity(Share.class).setup().get();
        share.findViewById(R.id.contact_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);
        assertEquals(ContactList.class.getName(), pick.intent.getComponent().getClassName());

        ContactList contacts = Robolectric.buildActivity(ContactList.class, pick.intent).setup().get();
        assertTrue(until(() -> contacts.contactListView.getAdapter() != null));
        assertEquals(1, contacts.contactListView.getAdapter().getCount());
        contacts.contactListView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals("13800138000", ((EditText) share.findViewById(R.id.email_edit)).getText().toString());

        share.findViewById(R.id.submit_button).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800138000", sent.getDestinationAddress());
        assertEquals(Share.emptyText.substring(70), sent.getText());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Share.shareSuccessMsg + "\n", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("is_ok", false));
    }

    @Test
    public void theShareSheetListsTheMessagingAppsAndHandsTheTextToTheOneTapped() {
        Intent send = new Intent("android.intent.action.SEND").addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
        for (String[] app : new String[][]{{"com.sms", "短信"}, {"com.mail", "邮件"}}) {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = app[0];
            target.activityInfo.name = app[0] + ".Send";
            target.nonLocalizedLabel = app[1];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, target);
        }
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, new Intent()
                .putExtra(Intent.EXTRA_SUBJECT, "推荐").putExtra(Intent.EXTRA_TEXT, "好书一本")).setup().get();
        sheet.findViewById(R.id.submit_button).performClick();
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ShareDialog.class.getName(), next.getComponent().getClassName());

        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, next).setup().get();
        ListView targets = (ListView) dialog.findViewById(R.id.lv_recommend);
        assertEquals(1, targets.getAdapter().getCount());
        targets.performItemClick(null, 0, 0);
        Intent shared = shadowOf(dialog).getNextStartedActivity();
        assertEquals("com.sms.Send", shared.getComponent().getClassName());
        assertEquals("好书一本", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("推荐", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theBugReportShowsTheTraceSendsItAndEndsTheBackgroundProcesses() {
        BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class,
                new Intent().putExtra("reader.stacktrace", "java.lang.NullPointerException at Reader.open")).setup().get();
        String header = ((TextView) report.findViewById(R.id.bugreport)).getText().toString();
        assertTrue(header.contains(" 1.0 发生了错误"));
        assertTrue(header.endsWith("错误信息：\njava.lang.NullPointerException at Reader.open"));
        report.findViewById(R.id.bugreport_commit).performClick();
        Intent chooser = shadowOf(report).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(report.getString(R.string.app_name) + " 1.0 错误报告",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("java.lang.NullPointerException at Reader.open", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(report.isFinishing());
        ActivityManager am = (ActivityManager) report.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.velvinor.reader.BeldeRix", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void eachConflictChoiceReachesTheCloudManagerAndTheSmsCodeComesBack() {
        int[] choices = {CloudSync.KEEP_CLOUD, CloudSync.KEEP_LOCAL, CloudSync.ASK_LATER};
        int[] buttons = {R.id.first_choice, R.id.second_choice, R.id.third_choice};
        for (int i = 0; i < 3; i++) {
            CloudConflictDialog dialog = Robolectric.buildActivity(CloudConflictDialog.class,
                    new Intent().putExtra("msg", "书架有冲突")).setup().get();
            assertEquals("书架有冲突", ((TextView) dialog.findViewById(R.id.tv_cmf_msg)).getText().toString());
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(choices[i], CloudSync.getInstance().getConflictChoice());
            assertTrue(dialog.isFinishing());
        }

        SendMessage sms = Robolectric.buildActivity(SendMessage.class).setup().get();
        sms.findViewById(R.id.ok_button).performClick();
        assertEquals("请输入短信中的验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.code_msg)).setText(" 4321 ");
        sms.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        assertEquals("4321", shadowOf(sms).getResultIntent().getStringExtra("code"));

        Message reply = Message.obtain(null, 0, 0, 0, "验证码 4321".getBytes(StandardCharsets.UTF_8));
        assertEquals("验证码 4321", SendMessage.getMessageText(sms, reply));
        reply.arg1 = -1;
        assertNull(SendMessage.getMessageText(sms, reply));

        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app"));
        assertEquals(PackageReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(installed.setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0)
                .get(0).activityInfo.name);
    }
}
