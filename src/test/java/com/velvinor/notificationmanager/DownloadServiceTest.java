package com.velvinor.notificationmanager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.start.TestServer;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.AccioPushReceiver;
import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.bookcity.bookinfo;
import com.velvinor.bookcity.shujia;
import com.velvinor.bookcity.shujia_new;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.sunshinereader.logo.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download service's queue, as the book detail's whole-book download fills it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    static {
        TestServer.ensureStarted();
    }

    /** A free book downloaded whole: the server answers pop "dlurl" and BookDownLoad queues it. */
    private static Intent wholeBook(String bookId) {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), bookinfo.class).putExtra("bookid", bookId);
        bookinfo info = Robolectric.buildActivity(bookinfo.class, detail).setup().get();
        info.findViewById(R.id.bookinfo_whole).performClick();
        BookDownLoad download = Robolectric.buildActivity(BookDownLoad.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> shadowOf(download).peekNextStartedActivity() != null));
        Intent ask = shadowOf(download).getNextStartedActivity();
        assertEquals("全本将在后台下载", ask.getStringExtra("message"));
        shadowOf(download).receiveResult(ask, Activity.RESULT_OK, new Intent());
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static DownloadTask task(DownLoadService service, int index) {
        return (DownloadTask) service.getTasks().get(index);
    }

    /** The service's broadcasts as "bookid:status", in the order they come. */
    private static List<String> listenForNews(Context app) {
        final List<String> news = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                news.add(i.getStringExtra("bookid") + ":" + i.getIntExtra("status", -1));
            }
        }, new IntentFilter("android.intent.action.DOWNLOAD_RECEIVER"));
        return news;
    }

    @Test
    public void queuedBooksDownloadInTurnIntoTheirDirectoriesAndRows() {
        BeldeRixApp.iydSysService.putString("user_id", "u1001");
        Context app = RuntimeEnvironment.getApplication();
        List<String> news = listenForNews(app);
        Intent first = wholeBook("10004");
        Intent second = wholeBook("10001");
        Intent third = wholeBook("10003");
        assertEquals("http://z.reader.example/mobile/reader/bs/book/iydpack/10004.zip", first.getStringExtra("url"));

        DownLoadService service = Robolectric.buildService(DownLoadService.class, first).create().startCommand(0, 1).get();
        service.onStart(second, 2);
        service.onStart(third, 3);
        service.onStart(second, 4);
        assertEquals(3, service.getTasks().size());
        assertEquals(8, task(service, 2).state);
        service.cancelTask("10003");
        assertEquals(2, service.getTasks().size());

        assertTrue(until(() -> task(service, 0).state == 2 && task(service, 1).state == 2));
        for (String[] book : new String[][]{{"10004", "3"}, {"10001", "2"}}) {
            String dir = AppConfig.bookDir + book[0] + ".iyd/";
            assertTrue(new File(dir, "list.iyd2").isFile());
            assertTrue(new File(dir, book[1] + ".iyd2").isFile());
            BookDatabase db = BookDatabase.getInstance(app);
            db.open();
            Cursor c = db.rawQuery("SELECT url FROM mybooks WHERE bookid=? AND userid=?", new String[]{book[0], "u1001"});
            assertTrue(c.moveToFirst());
            assertEquals(dir, c.getString(0));
            c.close();
            c = db.rawQuery("SELECT * FROM chapterlist WHERE bookid=? AND userid=?", new String[]{book[0], "u1001"});
            assertEquals(Integer.parseInt(book[1]), c.getCount());
            c.close();
            db.close();
        }
        assertTrue(until(() -> news.contains("null:7")));
        assertTrue(news.indexOf("10004:2") < news.indexOf("10001:0"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(NotificationHelper.DOWNLOAD_ID);
        assertEquals("2本下载成功,0本下载失败", shadowOf(done).getContentText().toString());
        Robolectric.setupActivity(shujia.class);
        HandleNotify handle = Robolectric.buildActivity(HandleNotify.class, shadowOf(done.contentIntent).getSavedIntent()).create().get();
        assertEquals(shujia_new.class.getName(), shadowOf(handle).getNextStartedActivity().getComponent().getClassName());
        assertTrue(handle.isFinishing());
    }

    @Test
    public void aFinishedBookTakenOffTheQueueLeavesTheBooksAfterItToDownload() {
        BeldeRixApp.iydSysService.putString("user_id", "u1001");
        Context app = RuntimeEnvironment.getApplication();
        List<String> news = listenForNews(app);
        Intent first = wholeBook("10004");
        Intent second = wholeBook("10001");
        Intent third = wholeBook("10003");
        DownLoadService service = Robolectric.buildService(DownLoadService.class, first).create().startCommand(0, 1).get();
        service.onStart(second, 2);
        service.onStart(third, 3);
        assertTrue(until(() -> task(service, 0).state == 2));
        service.cancelTask("10004");
        assertEquals(2, service.getTasks().size());

        assertTrue(until(() -> news.contains("null:7")));
        assertEquals("10001", task(service, 0).book.bookId);
        assertEquals(2, task(service, 0).state);
        assertEquals(2, task(service, 1).state);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(NotificationHelper.DOWNLOAD_ID);
        assertEquals("3本下载成功,0本下载失败", shadowOf(done).getContentText().toString());
    }

    private static void push(Context app, String msg, boolean notify) {
        app.sendBroadcast(new Intent(app, AccioPushReceiver.class).putExtra("msg", msg)
                .putExtra("sendNotification", notify).putExtra("alerttitle", "新书").putExtra("alerttext", "《山居笔记》上架了"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushMessagesOpenWhatTheirTypeNames() {
        Context app = RuntimeEnvironment.getApplication();
        push(app, "[{\"type\":8,\"bookId\":10004}]", false);
        Intent detail = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(bookinfo.class.getName(), detail.getComponent().getClassName());
        assertEquals("10004", detail.getStringExtra("bookid"));

        push(app, "[{\"type\":2}]", false);
        Intent shelf = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(shujia_new.class.getName(), shelf.getComponent().getClassName());
        assertEquals(0, shelf.getIntExtra("type", -1));

        push(app, "[{\"type\":11,\"tagVersions\":[{\"Id\":\"7\",\"dataFrom\":{\"tag\":\"100\"}}]}]", false);
        assertEquals("7", app.getSharedPreferences("version", Context.MODE_PRIVATE).getString("tag_100", null));

        push(app, "[{\"type\":8,\"bookId\":10004}]", true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新书", shadowOf(n).getContentTitle().toString());
        assertEquals("10004", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("bookid"));
        assertEquals(null, shadowOf((android.app.Application) app).getNextStartedActivity());
    }
}
