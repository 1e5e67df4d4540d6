package com.velvinor.netlibrary;

import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.start.TestServer;

import com.velvinor.bookcity.AddNewBook;
import com.velvinor.bookcity.BookDatabase;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.android.fbreader.Reader;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network shelf (netlibrary.MainActivity), opened from AddNewBook. */
@RunWith(RobolectricTestRunner.class)
public class NetShelfTest {
    static {
        TestServer.ensureStarted();
    }

    /** AddNewBook's second way to add a book: "通过邮件/网站导入图书". */
    private static MainActivity open(String user) {
        BeldeRixApp.iydSysService.putString("user_id", user);
        AddNewBook add = Robolectric.setupActivity(AddNewBook.class);
        ((ListView) add.findViewById(2131165350)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void tap(MainActivity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.lvBooklistBooks);
        list.performItemClick(null, row, row);
    }

    @Test
    public void myFileDownloadsIntoTheBookDirGoesOnTheShelfAndOpensInTheReader() throws Exception {
        File dir = new File(AppConfig.bookDir + "9001/");
        new File(dir, "江边夜话摘录.txt").delete();
        MainActivity a = open("u1001");
        assertTrue(until(() -> a.adapter.getCount() == 1));
        BookItem file = (BookItem) a.adapter.getItem(0);
        assertEquals("江边夜话摘录.txt", file.name);
        assertEquals("未下载", file.statusText);

        tap(a, 0);
        File got = new File(dir, file.name);
        assertTrue(until(() -> "已下载".equals(file.statusText)));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/netshelf/9001.txt").toPath()),
                Files.readAllBytes(got.toPath()));
        BookDatabase db = BookDatabase.getInstance(a);
        db.open();
        Cursor c = db.rawQuery("SELECT bookname FROM mybooks WHERE url=? AND userid=?", new String[]{got.getPath(), "u1001"});
        assertTrue(c.moveToFirst());
        c.close();
        db.close();

        tap(a, 0);
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals(Reader.class.getName(), reader.getComponent().getClassName());
        assertEquals(got.getPath(), reader.getData().toString());
    }

    @Test
    public void anAccountNotActivatedIsAskedToActivateBySms() {
        MainActivity a = open("u3005");
        TextView text = (TextView) a.findViewById(R.id.tvActivation);
        Button activate = a.actionButton;
        assertTrue(until(() -> text.getText().toString().startsWith("您的账号尚未激活")));
        assertEquals(View.VISIBLE, activate.getVisibility());

        activate.performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("1069000088", sms.getDestinationAddress());
        assertEquals("JH u3005", sms.getText());
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the sandbox's one SmsManager outlives the test
    }

    @Test
    public void aFileShowsItsInfoAndIsDeletedFromTheServer() {
        MainActivity a = open("u1002");
        assertTrue(until(() -> a.adapter.getCount() == 1));
        ListView list = (ListView) a.findViewById(R.id.lvBooklistBooks);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(1);
        assertTrue(until(() -> shadowOf(a.infoDialog).getMessage().toString().startsWith("文件名：读书笔记.txt")));
        assertTrue(new File(AppConfig.bookDir + "9004/9004.info").isFile());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, a.adapter.getCount());
        MainActivity again = open("u1002");
        assertTrue(until(() -> again.hintDetailText.getText().toString().equals("尚无未下载的文件")));
    }

    @Test
    public void anIydaFileOpensThePageItNames() {
        MainActivity a = open("u1001");
        assertTrue(until(() -> a.adapter.getCount() == 1));
        a.findViewById(R.id.btnFilter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(until(() -> a.adapter.getCount() == 1 && "9002".equals(((BookItem) a.adapter.getItem(0)).id)));
        tap(a, 0);
        BookItem file = (BookItem) a.adapter.getItem(0);
        assertTrue(until(() -> "已下载".equals(file.statusText)));
        tap(a, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://reader.example/mobile/webview/bookIndex", page.getDataString());

        a.findViewById(R.id.btnFilter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // back to 我的文件: its saved list alone
        assertEquals(1, a.adapter.getCount());
        assertEquals("9001", ((BookItem) a.adapter.getItem(0)).id);
    }
}
