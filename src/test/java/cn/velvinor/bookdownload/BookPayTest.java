package cn.velvinor.bookdownload;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookdownload.pay.BookDownloadPayInfo;
import cn.velvinor.bookdownload.pay.PayManager;
import cn.velvinor.bookdownload.pay.PayResult;
import cn.velvinor.dlwholebook.dlwholebookActivity;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.paymgr.core.PaymentManager;
import cn.velvinor.recharge.R;
import cn.velvinor.recharge.RechargeActivityQuick;
import cn.velvinor.start.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.belderix.BusProbe.settle;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid chapter, opened from MainTab, reaches the pay screen through
 * BookDownloadService and PayManager; the download goes on only once paid. Book 10002: chapter 1
 * free, 2 and 3 paid (10 阅点 each). Payments last for the server run: only the paid test pays,
 * and only chapter 2.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPayTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        PaymentManager.setPaidForTest(false);
    }

    @Test
    public void paidChapterReachesThePayScreenAndClosingItStopsTheDownloadUnpaid() {
        RechargeActivityQuick screen = openPayScreen("10002", "3");
        screen.findViewById(R.id.back).performClick();
        Intent answer = broadcast("action.cn.iyd.pay", "BookDownloadPayInfo", null, -1);
        assertEquals("recharge", answer.getStringExtra("type"));
        assertEquals(0, answer.getIntExtra("resultCode", -1));
        assertEquals("10002", ((BookDownloadPayInfo) answer.getSerializableExtra("BookDownloadPayInfo")).bookId);
        assertTrue(until(() -> broadcast("action.cn.iyd.book.download", "bookId", "10002", 11) != null));
        assertNotNull(broadcast("action.cn.iyd.pay", "bookId", "10002", 0));
        assertTrue(until(() -> "未完成购买，无法阅读".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(AppConfig.getBookDir("10002"), "3.txt").exists());
    }

    @Test
    public void billingThatReportsThePaymentLetsTheSameDownloadFinish() {
        PaymentManager.setPaidForTest(true);
        RechargeActivityQuick screen = openPayScreen("10002", "2");
        ListView options = (ListView) screen.findViewById(R.id.optionList);
        assertEquals(1, options.getAdapter().getCount());
        shadowOf(options).performItemClick(0);
        assertTrue(patiently(screen::isFinishing));
        assertEquals(-1, broadcast("action.cn.iyd.pay", "BookDownloadPayInfo", null, -1).getIntExtra("resultCode", 0));
        assertTrue(patiently(() -> broadcast("action.cn.iyd.book.download", "bookId", "10002", 0) != null));
        assertTrue(new File(AppConfig.getBookDir("10002"), "2.txt").length() > 0);
    }

    @Test
    public void payScreenListsTheOrderChannelsAndTheServerRefusesACard() {
        RechargeActivityQuick screen = openPayScreen("10002", "3");
        LinearLayout buttons = (LinearLayout) screen.findViewById(R.id.channelButtonLayout);
        assertEquals("短信支付", ((TextView) buttons.findViewWithTag("button0")).getText().toString());
        buttons.findViewWithTag("button1").performClick();
        assertEquals(3, ((android.widget.GridView) screen.findViewById(R.id.cardGrid)).getAdapter().getCount());

        screen.findViewById(R.id.btnCardSubmit).performClick();
        assertEquals("卡号或密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.cardNumber)).setText("1234567890");
        ((EditText) screen.findViewById(R.id.cardPassword)).setText("0000");
        screen.findViewById(R.id.btnCardSubmit).performClick();
        assertTrue(((TextView) screen.findViewById(R.id.point_label)).getText().toString().endsWith("卡号：1234567890"));
        screen.findViewById(R.id.confirmCard).performClick();
        TextView result = (TextView) screen.findViewById(R.id.resultTitle);
        assertTrue(until(() -> "充值失败".equals(result.getText().toString())));
        assertEquals("重试", ((TextView) screen.findViewById(R.id.btnRetry)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wholeBookOrderOffersTheFullDownloadEntryAndHandsTheChoiceBack() {
        Intent payScreen = payScreenOf(wholeBookDownload("10002"));
        RechargeActivityQuick screen = Robolectric.buildActivity(RechargeActivityQuick.class, payScreen).setup().get();
        settle();
        LinearLayout entry = (LinearLayout) screen.findViewById(R.id.full_download_layout);
        assertEquals(android.view.View.VISIBLE, entry.getVisibility());
        entry.getChildAt(0).performClick();
        screen.findViewById(R.id.back).performClick();
        Intent answer = broadcast("action.cn.iyd.pay", "BookDownloadPayInfo", null, -1);
        assertTrue(((BookDownloadPayInfo) answer.getSerializableExtra("BookDownloadPayInfo")).fullDownload);
    }

    /** The pay answer as PayManager reads it: paid whole book 104, paid with urls 102, else 103; unpaid 2. */
    @Test
    public void payAnswersBecomeResultsOnlyForTheRequestThatWaits() {
        Intent payScreen = payScreenOf(wholeBookDownload("10002"));
        int request = payScreen.getIntExtra("requestCode", 0);
        BookDownloadPayInfo info = (BookDownloadPayInfo) payScreen.getSerializableExtra("BookDownloadPayInfo");
        assertNull(PayManager.getInstance().getPayResult(answer(request + 1000, -1, info)));
        info.fullDownload = true;
        PayResult result = PayManager.getInstance().getPayResult(answer(request, -1, info));
        assertEquals(PayResult.STATUS_PAID, result.status);
        assertEquals(PayResult.TYPE_DLWHOLEBOOK, result.dataType);
        assertEquals("recharge", result.type);
        assertNull("answered once", PayManager.getInstance().getPayResult(answer(request, -1, info)));

        List<Integer> types = new ArrayList<Integer>();
        for (String[] urls : new String[][]{{"u"}, {}}) {
            Intent again = payScreenOf(wholeBookDownload("10002"));
            BookDownloadPayInfo i = (BookDownloadPayInfo) again.getSerializableExtra("BookDownloadPayInfo");
            i.urls = urls;
            types.add(PayManager.getInstance().getPayResult(answer(again.getIntExtra("requestCode", 0), -1, i)).dataType);
        }
        assertEquals("[102, 103]", types.toString());
        Intent unpaid = payScreenOf(wholeBookDownload("10002"));
        assertEquals(PayResult.STATUS_NOT_PAID, PayManager.getInstance().getPayResult(
                answer(unpaid.getIntExtra("requestCode", 0), 0, null)).status);
    }

    /** Status 0 and 2 end the download (11) and differ in the pay status sent; 104 opens the whole-book screen. */
    @Test
    public void serviceRoutesPayResultsByStatusAndDataType() {
        BookDownloadService service = Robolectric.buildService(BookDownloadService.class).create().get();
        int[][] cases = {{PayResult.STATUS_PAID_END, 0, 1}, {PayResult.STATUS_NOT_PAID, 0, 0}};
        for (int[] c : cases) {
            String book = "b" + c[0];
            service.onPayFinished(result(book, c[0], c[1]));
            assertNotNull(broadcast("action.cn.iyd.pay", "bookId", book, c[2]));
            assertNotNull(broadcast("action.cn.iyd.book.download", "bookId", book, 11));
        }
        service.onPayFinished(result("b9", 9, 0));
        assertNull(broadcast("action.cn.iyd.pay", "bookId", "b9", -1));
        assertNotNull(broadcast("action.cn.iyd.book.download", "bookId", "b9", 11));

        service.onPayFinished(result("b104", PayResult.STATUS_PAID, PayResult.TYPE_DLWHOLEBOOK));
        assertNotNull(broadcast("action.cn.iyd.book.download", "bookId", "b104", 11));
        Intent whole = next(true, dlwholebookActivity.class);
        assertEquals("b104", whole.getStringExtra("bookId"));
    }

    /** For chains of several server requests: twice the wait of until. */
    private static boolean patiently(BooleanSupplier condition) {
        return until(condition) || until(condition);
    }

    private RechargeActivityQuick openPayScreen(String bookId, String chapterId) {
        Intent open = new Intent(app, MainTab.class).putExtra("request_action", "open_book")
                .putExtra("source", "iyd").putExtra("bookid", bookId).putExtra("chapterid", chapterId);
        Robolectric.buildActivity(MainTab.class, open).setup();
        Intent download = next(false, BookDownloadService.class);
        assertEquals(chapterId, download.getStringExtra("chapterid"));
        RechargeActivityQuick screen = Robolectric.buildActivity(RechargeActivityQuick.class, payScreenOf(download))
                .setup().get();
        ListView options = (ListView) screen.findViewById(R.id.optionList);
        assertTrue(until(() -> options.getAdapter() != null));
        return screen;
    }

    private Intent wholeBookDownload(String bookId) {
        return new Intent(app, BookDownloadService.class).putExtra("bookid", bookId)
                .putExtra("mIsAllChapterDownload", true).putExtra("getbookinfo", true);
    }

    /** Runs the download that the intent starts until it opens the pay screen; that screen's intent. */
    private Intent payScreenOf(Intent download) {
        String bookId = download.getStringExtra("bookid");
        long saved = saves(bookId);
        Robolectric.buildService(BookDownloadService.class, download).create().startCommand(0, 1);
        Intent payScreen = next(true, RechargeActivityQuick.class);
        assertNotNull(payScreen.getStringExtra("data"));
        // A whole-book download saves the free chapters as well: that ends here, not in a later test.
        if (download.getBooleanExtra("mIsAllChapterDownload", false)) {
            assertTrue(until(() -> saves(bookId) > saved));
        }
        return payScreen;
    }

    /** How many saves of the book the download service has reported (status 0). */
    private long saves(String bookId) {
        return shadowOf(app).getBroadcastIntents().stream().filter(b -> "action.cn.iyd.book.download".equals(b.getAction())
                && bookId.equals(b.getStringExtra("bookId")) && b.getIntExtra("status", -2) == 0).count();
    }

    private static Intent answer(int requestCode, int resultCode, BookDownloadPayInfo info) {
        return new Intent(PayManager.ACTION_PAY).putExtra("requestCode", requestCode)
                .putExtra("resultCode", resultCode).putExtra("type", "recharge").putExtra("BookDownloadPayInfo", info);
    }

    private static PayResult result(String bookId, int status, int dataType) {
        PayResult r = new PayResult();
        r.bookId = bookId;
        r.status = status;
        r.dataType = dataType;
        return r;
    }

    /** The next started activity (or service) of that class, skipping others. */
    private Intent next(boolean activity, Class<?> cls) {
        ShadowApplication shadow = shadowOf(app);
        Intent[] found = new Intent[1];
        assertTrue(cls.getName(), patiently(() -> {
            for (Intent i; (i = activity ? shadow.getNextStartedActivity() : shadow.getNextStartedService()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** The last broadcast of action whose extra key equals value (any with that key when value is null) and status. */
    private Intent broadcast(String action, String key, String value, int status) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent b = sent.get(i);
            if (action.equals(b.getAction()) && b.hasExtra(key)
                    && (value == null || value.equals(b.getStringExtra(key)))
                    && (status == -1 || b.getIntExtra("status", -2) == status)) {
                return b;
            }
        }
        return null;
    }
}
