package com.belderix.sendbook;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.velvinor.start.TestServer;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iyddata.data.DataType;
import com.belderix.sendbook.activity.SendBookMainActivity;
import com.belderix.sendbook.adapter.SendBookAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static cn.velvinor.start.ServerWatch.watch;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Send a book, by WeChat (through its stand-in) or by e-mail, from the pop-up or the list. */
@RunWith(RobolectricTestRunner.class)
public class SendBookTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void weChatInstalled() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** A book of the shelf; a local one has its file (of that many bytes) on the device. */
    private Book book(String id, int addedFrom, long bytes) throws Exception {
        Book b = new Book();
        b.setBookId(id);
        b.setBookName("山居笔记");
        b.setAddedFrom((byte) addedFrom);
        b.setDownloaded(true);
        if (bytes >= 0) {
            File file = new File(app.getFilesDir(), id + ".epub");
            RandomAccessFile f = new RandomAccessFile(file, "rw");
            f.setLength(bytes);
            f.close();
            b.setFilePath(file.getPath());
        }
        return b;
    }

    private SendBookMainActivity send(String entry, Book book) {
        Bundle extras = new Bundle();
        extras.putString("entry", entry);
        extras.putSerializable("book", book);
        return Robolectric.buildActivity(SendBookMainActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    private static void click(SendBookMainActivity screen, int id) {
        screen.getFragment("SendBookPopFragment").getView().findViewById(id).performClick();
    }

    @Test
    public void weChatSendsALocalBookAndCountsItWithItsRef() throws Exception {
        List<Map<String, String>> stats = watch("/mobile/reader/statistics");
        weChatInstalled();
        SendBookMainActivity screen = send("send_book_pop", book("b1", 1, 1024));
        click(screen, R.id.imgbtn_weixin_sendbook);
        assertTrue(until(screen::isFinishing));
        assertTrue(until(() -> stats.size() == 1));
        assertEquals("com.belderix.reader.sendbook.weixin", stats.get(0).get("counter_id"));
        assertEquals("sendbook_wxsend", stats.get(0).get("ref"));
        assertEquals("true", stats.get(0).get("is_local"));
        assertEquals("weixin_type", stats.get(0).get("type"));
    }

    @Test
    public void mailAttachesTheBookFileOrForAStoreBookItsIydeDescription() throws Exception {
        Book local = book("b2", 1, 10);
        SendBookMainActivity screen = send("send_book_pop", local);
        click(screen, R.id.imgbtn_mail_sendbook);
        assertTrue(until(screen::isFinishing));
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Uri.fromFile(new File(local.getFilePath())), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("《山居笔记》--来自BeldeRix", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("《山居笔记》"));

        screen = send("send_book_pop", book("10004", 0, -1));
        click(screen, R.id.imgbtn_mail_sendbook);
        assertTrue(until(screen::isFinishing));
        mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File iyde = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("山居笔记.iyde", iyde.getName());
        JSONObject about = new JSONObject(new String(Files.readAllBytes(iyde.toPath()), "UTF-8"));
        assertEquals("10004", about.getString("bookId"));
        assertEquals("山居笔记", about.getString("bookName"));
    }

    @Test
    public void listShowsTheBooksToSendAndTheStoreBooksToShareInTwoGroups() throws Exception {
        int[] from = {1, 2, 3, 0, 4, 5};
        for (int i = 0; i < from.length; i++) {
            ((IydVenusApp) app).getDataManager().getData(DataType.BOOK).insertData(book("L" + i, from[i], -1));
        }
        SendBookMainActivity screen = send("send_book_list_view", book("L0", 1, -1));
        ExpandableListView list = (ExpandableListView) screen.getFragment("SendBookListFragment").getView()
                .findViewById(R.id.send_book_list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertTrue(until(() -> groups.getChildrenCount(0) == 3));
        assertEquals(1, groups.getChildrenCount(1));
        assertEquals("L3", ((Book) groups.getChild(1, 0)).getBookId());
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));

        // one book downloading: only its row shows the progress, another undownloaded row keeps its mark
        Book loading = (Book) groups.getChild(0, 1);
        Book waiting = (Book) groups.getChild(0, 2);
        loading.setDownloaded(false);
        waiting.setDownloaded(false);
        ConcurrentHashMap<String, Integer> progress = new ConcurrentHashMap<String, Integer>();
        progress.put(loading.getBookId(), 40);
        ((SendBookAdapter) groups).setProgressMap(progress);
        assertEquals(View.VISIBLE, groups.getChildView(0, 1, false, null, list).findViewById(R.id.progress).getVisibility());
        View row = groups.getChildView(0, 2, false, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_mark).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progress).getVisibility());
    }

    // ---- the rules the sending rests on

    @Test
    public void weChatTakesFilesUpToTenMegabytesAndNeedsWeChatAndAnUploadedBookMustBeDownloadedFirst() throws Exception {
        SendBookMainActivity screen = send("send_book_pop", book("b3", 1, 1024));
        click(screen, R.id.imgbtn_weixin_sendbook);
        assertTrue(until(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast())));

        weChatInstalled();
        screen = send("send_book_pop", book("b4", 1, 10 * 1024 * 1024 + 1));
        click(screen, R.id.imgbtn_weixin_sendbook);
        assertTrue(until(() -> "图书超过10M，不能通过微信发送".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());

        ShadowToast.reset();
        Book limit = book("b5", 1, 10 * 1024 * 1024);
        // a cover picture far over the 32 KB of a thumb is made smaller, and the book still goes
        File cover = new File(app.getFilesDir(), "cover.png");
        java.awt.image.BufferedImage noise = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(7);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        javax.imageio.ImageIO.write(noise, "png", cover);
        assertTrue(cover.length() > 32 * 1024);
        limit.setCoverUri("file:" + cover.getPath());
        screen = send("send_book_pop", limit);
        click(screen, R.id.imgbtn_weixin_sendbook);
        assertTrue(until(screen::isFinishing));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        Book uploaded = book("b6", 2, -1);
        uploaded.setDownloaded(false);
        screen = send("send_book_pop", uploaded);
        assertTrue(screen.isFinishing());
        assertEquals("上传书籍请先下载，再进行送书", ShadowToast.getTextOfLatestToast());
    }
}
