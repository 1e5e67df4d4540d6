package com.belderix.iyd.iydaction.bookCity;

import android.content.Context;

import com.belderix.BusProbe;
import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.ad.AdModel;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.event.ad.RechargeAdEvent;
import com.belderix.iydcore.event.bookcity.SubscribeEvent;
import com.belderix.iydcore.event.bookcity.UpdateHtmlEvent;
import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydcore.event.download.BookDownloadEvent;
import com.belderix.iydcore.event.download.DownloadNetEvent;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydcore.event.obletec.CmChapterReaderEvent;
import com.belderix.iydcore.event.reader.OpenBookEvent;
import com.belderix.iydcore.utils.FileUtils;
import com.belderix.iydcore.webview.CustomWebviewActivity;
import com.belderix.iyddata.data.DataType;
import com.belderix.iyddata.data.IydBaseData;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.event.BookDownloadEndEvent;
import com.belderix.iydtools.event.DownloadStateEvent;
import com.belderix.iydtools.utils.PathUtils;

import cn.velvinor.start.TestServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static com.belderix.BusProbe.post;
import static com.belderix.BusProbe.settle;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The book-city actions that the app creates, asked over the bus as the screens ask. */
@RunWith(RobolectricTestRunner.class)
public class BookCityActionsTest {
    static {
        TestServer.ensureStarted();
    }

    private static final Class<CustomWebviewActivity> SCREEN = CustomWebviewActivity.class;
    private final BusProbe probe = BusProbe.listen();

    @Test
    public void subscribeTipGivesTheMemberTipFirstThenTheBagTipOfFlag2Services() throws Exception {
        long now = System.currentTimeMillis();
        PrefUtil.put(SPKey.USER_INFO, "{\"useServerTime\":true,\"expireTime\":" + (now / 1000 + 129600)
                + ",\"localTime\":" + now / 1000 + "}");
        PrefUtil.put(SPKey.MEMBER_BAG_SERVICES, "[" + service(1, "bag1", now) + "," + service(2, "bag2", now) + "]");
        post(new SubscribeEvent());
        assertTrue(until(() -> tips().size() == 1));
        assertEquals(0, tips().get(0).bundle.getInt("flag"));

        PrefUtil.put(SPKey.MEMBER_TIP, now); // the member tip was shown today
        post(new SubscribeEvent());
        assertTrue(until(() -> tips().size() == 2));
        JSONArray shown = new JSONArray(tips().get(1).bundle.getString("subscribeData"));
        assertEquals(1, tips().get(1).bundle.getInt("flag"));
        assertEquals(1, shown.length());
        assertEquals("bag2", shown.getJSONObject(0).getString("msg"));
        settle();
        assertEquals(4, probe.of(SubscribeEvent.class).size()); // two questions, two tips, no loop
    }

    @Test
    public void htmlPageAndItsResourcesAreCachedAtMostEvery30Seconds() {
        String url = "http://api.reader.example/mobile/reader/bs/html/cache?page=index";
        File page = new File(PathUtils.getDownloadRoot() + "html/index.html");
        File css = new File(PathUtils.getDownloadRoot() + "html/style.css");
        post(new UpdateHtmlEvent(url, "html/index.html", "city", "city", false));
        assertTrue(until(() -> page.exists() && css.exists()));

        assertTrue(page.delete());
        post(new UpdateHtmlEvent(url, "html/index.html", "city", "city", false));
        settle();
        assertFalse(page.exists());
    }

    @Test
    public void rechargeAdAnswersWithTheAdOfItsPositionWhileThatPositionIsOn() {
        AdModel ad = new AdModel();
        ad.setAdId("ad7");
        ad.setPosition("UCRechargeStringAd");
        data(DataType.AD).insertData(ad);
        setPositionOn(true);
        post(new RechargeAdEvent(SCREEN));
        assertTrue(until(() -> answers().size() == 1));
        assertEquals("ad7", answers().get(0).adModel.getAdId());

        setPositionOn(false);
        post(new RechargeAdEvent(SCREEN));
        assertTrue(until(() -> answers().size() == 2));
        assertNull(answers().get(1).adModel);
    }

    @Test
    public void chapterReaderOpensADownloadedBookAndHasAnotherDownloaded() {
        data(DataType.BOOK).insertData(book("b1", true));
        post(new CmChapterReaderEvent(SCREEN, "b1", "cm1", "1", "cmc1", DownloadNetEvent.class.getName()));
        post(new CmChapterReaderEvent(SCREEN, "b2", "cm2", "2", "cmc2", DownloadNetEvent.class.getName()));
        assertTrue(until(() -> probe.of(CmBookEvent.class).size() == 1));

        OpenBookEvent open = probe.of(OpenBookEvent.class).get(0);
        assertEquals("b1", open.bookId);
        assertEquals(SCREEN, open.activityClass);
        CmBookEvent download = probe.of(CmBookEvent.class).get(0);
        assertEquals("b2/cm2/2/cmc2", download.bookId + "/" + download.cmBookId + "/" + download.chapterId + "/" + download.cmChapterId);
        assertTrue(download.isRequest());
        assertEquals(SCREEN, download.activityClass);
        assertEquals(2, probe.of(CmChapterReaderEvent.class).size()); // each asked once, none repeated
    }

    @Test
    public void sdkDownloadSavesTheChapterAsBookIdDotIydt() {
        PrefUtil.put(SPKey.CM_LOGIN_TYPE, 1);
        post(new CmBookEvent("10001", "380001", "1", "38000101", SCREEN, DownloadNetEvent.class.getName()));
        assertTrue(until(() -> !probe.of(BookDownloadEndEvent.class).isEmpty()));

        assertTrue(probe.of(DownloadNetEvent.class).get(0).isRequest());
        DownloadNetEvent done = result();
        assertTrue(done.error, done.isSuccess());
        assertEquals(SCREEN, done.activityClass);
        assertEquals(FileUtils.getBookDir("10001") + "10001.iydt", done.data);
        assertTrue(new File(done.data).length() > 0);
        assertTrue(PrefUtil.getString(SPKey.USER_ID, null) != null); // the user was registered first
        assertEquals(1, probe.of(CmBookEvent.class).size());
    }

    @Test
    public void sdkDownloadOfAPaidChapterFailsToTheCaller() {
        PrefUtil.put(SPKey.CM_LOGIN_TYPE, 1);
        post(new CmBookEvent("10002", "380002", "2", "38000202", SCREEN, DownloadNetEvent.class.getName()));
        assertTrue(until(() -> !probe.of(BookDownloadEvent.class).isEmpty()));

        DownloadNetEvent failed = result();
        assertTrue(failed.isFail());
        assertTrue(failed.error != null && failed.error.length() > 0);
        assertTrue(probe.of(BookDownloadEvent.class).get(0).isFail());
        assertEquals(SCREEN, probe.of(BookDownloadEvent.class).get(0).activityClass);
        assertFalse(new File(FileUtils.getBookDir("10002") + "10002.iydt").exists());
    }

    @Test
    public void wapBackgroundDownloadSavesTheChapterAndCancelIsReported() {
        PrefUtil.put(SPKey.CM_LOGIN_TYPE, 2);
        CMBookDownloadEvent download = wap("1", "38000101");
        download.inBackground = true;
        post(download);
        assertTrue(until(() -> result() != null));

        DownloadNetEvent done = result();
        assertTrue(done.error, done.isSuccess());
        assertEquals(SCREEN, done.activityClass);
        assertTrue(new File(FileUtils.getBookDir("10001") + "10001.iydt").length() > 0);
        Book stored = (Book) data(DataType.BOOK).querySingleData(BookDao.Properties.BookId.eq("10001"));
        assertTrue(stored.getDownloaded());
        assertEquals("江边夜话", stored.getBookName());

        probe.got.clear();
        CMBookDownloadEvent cancel = wap("2", "38000102");
        cancel.tag = CMBookDownloadEvent.TAG_CANCEL;
        post(cancel);
        assertTrue(until(() -> !probe.of(DownloadStateEvent.class).isEmpty()));
        DownloadNetEvent cancelled = result();
        assertTrue(cancelled.isFail());
        assertEquals("10001", cancelled.id);
        assertEquals(SCREEN, cancelled.activityClass);
    }

    /** A chapter of the stand-in catalogue's CM book 10001, for this screen. */
    private static CMBookDownloadEvent wap(String chapterId, String cmChapterId) {
        CMBookDownloadEvent e = new CMBookDownloadEvent();
        e.bookId = "10001";
        e.cmBookId = "380001";
        e.chapterId = chapterId;
        e.cmChapterId = cmChapterId;
        e.cls = SCREEN;
        e.netEventClassName = DownloadNetEvent.class.getName();
        return e;
    }

    /** The answers (tag 1 or 2) that a download sent to its caller's progress event. */
    private DownloadNetEvent result() {
        List<DownloadNetEvent> answers = probe.of(DownloadNetEvent.class, e -> !e.isRequest());
        return answers.isEmpty() ? null : answers.get(0);
    }

    private List<SubscribeEvent> tips() {
        return probe.of(SubscribeEvent.class, e -> !e.isSuccess());
    }

    private List<RechargeAdEvent> answers() {
        return probe.of(RechargeAdEvent.class, e -> !e.isSuccess());
    }

    /** One subscription bag that runs out in a day and a half (times as the server sends them). */
    private static String service(int flag, String msg, long now) {
        return "{\"flag\":" + flag + ",\"msg\":\"" + msg + "\",\"expireDate\":" + (now / 1000 + 129600)
                + ",\"serverCurrentDate\":" + now + "}";
    }

    /** As the ad data action stores a position's switch: straight in the settings file. */
    private static void setPositionOn(boolean on) {
        BusProbe.app().getSharedPreferences(PrefUtil.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SPKey.UCRechargeStringAd.getKeyName(), on).commit();
    }

    private static IydBaseData data(DataType type) {
        return ((IydVenusApp) BusProbe.app()).getDataManager().getData(type);
    }

    private static Book book(String id, boolean downloaded) {
        Book b = new Book();
        b.setBookId(id);
        b.setBookName(id);
        b.setDownloaded(downloaded);
        return b;
    }
}
