package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belderix.BusProbe;
import com.belderix.iydcore.event.cm.InitCmEvent;
import com.belderix.iydcore.event.download.BookDownloadEvent;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydcore.event.user.UserChangeEvent;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.obletec.sdk.ClientCallbackImpl;
import com.obletec.sdk.ObleTec;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.cmreadbookdownload.CMBookDownloadService;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.start.ServerWatch;
import cn.velvinor.start.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import static com.belderix.BusProbe.post;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two China-Mobile subscribe pages and InitCMAction. The order page
 * of cmreadbookpayer is opened by CMBookDownloadService for a chapter that must be ordered (SDK
 * code 2016) and answers through broadcasts; the com.belderix page answers with CmBookEvent.
 * The JS answers are what the order page's button hands to the SDK bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CmSubscribeTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final BusProbe probe = BusProbe.listen();

    @Test
    public void chapterToOrderOpensTheOrderPageWhoseRefusalEndsTheDownload() {
        CMSubscribeActivity page = Robolectric.buildActivity(CMSubscribeActivity.class, orderPageOf("38000203")).setup().get();
        assertEquals("380002", page.contentId);
        bridge(page.webView).callClient("subscribeContent", "{\"code\":\"3002\",\"code_desc\":\"余额不足，订购未完成\"}");
        assertTrue(until(page::isFinishing));
        assertTrue(ShadowToast.showedToast("订阅失败：3002, 余额不足，订购未完成"));
        Intent fail = broadcast("action.cn.iyd.cmOrderFail");
        assertEquals("10002/3/380002/38000203", fail.getStringExtra("bookId") + "/" + fail.getStringExtra("chapterId")
                + "/" + fail.getStringExtra("cmBookId") + "/" + fail.getStringExtra("cmChapterId"));
        assertTrue(until(() -> status(11) != null));
    }

    @Test
    public void orderedChapterIsAwaitedUntilMainTabSaysItCame() {
        CMSubscribeActivity page = Robolectric.buildActivity(CMSubscribeActivity.class, orderPageOf("38000203")).setup().get();
        bridge(page.webView).callClient("subscribeContent", "{\"code\":\"200\"}");
        assertTrue(until(() -> broadcast("action.cn.iyd.cmOrderSuccess") != null));
        assertFalse(page.isFinishing());
        app.sendBroadcast(new Intent("action.cn.iyd.cmSubscribe").setPackage(app.getPackageName()));
        assertTrue(until(page::isFinishing));
    }

    @Test
    public void tokenErrorGetsATokenAndOrdersAgainOnce() {
        signedIn();
        CMSubscribeActivity page = Robolectric.buildActivity(CMSubscribeActivity.class, orderPageOf("38000203")).setup().get();
        bridge(page.webView).callClient("subscribeContent", "{\"code\":\"9001\"}");
        assertTrue(until(() -> ObleTec.getInstance().getAccessToken() != null));
        assertFalse(page.isFinishing());
        bridge(page.webView).callClient("subscribeContent", "{\"code\":\"9001\",\"code_desc\":\"用户未登录\"}");
        assertTrue(until(page::isFinishing));
        assertTrue(until(() -> broadcast("action.cn.iyd.cmOrderFail") != null));
    }

    @Test
    public void sdkSubscribePagePostsSubscribedOrNotOnClose() {
        ActivityController<cn.velvinor.cm.CMSubscribeActivity> subscribed = sdkPage();
        bridge((WebView) subscribed.get().findViewById(com.belderix.reader.R.id.webview))
                .callClient("subscribeContent", "{\"code\":\"200\"}");
        assertTrue(subscribed.get().isFinishing());
        subscribed.pause().stop().destroy();
        ActivityController<cn.velvinor.cm.CMSubscribeActivity> closed = sdkPage();
        closed.pause().stop().destroy();

        List<CmBookEvent> events = probe.of(CmBookEvent.class, e -> e.tag != 1);
        assertEquals(2, events.size());
        assertEquals("0 true 10002/380002/2/38000202", line(events.get(0)));
        assertEquals("2 false 10002/380002/2/38000202", line(events.get(1)));
        assertEquals(MainTab.class, events.get(0).activityClass);
        assertEquals(BookDownloadEvent.class.getName(), events.get(0).eventName);
    }

    @Test
    public void theStartSetsTheSdkUpSoMainTabGetsATokenAndAPaidChaptersOrderIsAnsweredUnpaid() throws Exception {
        assertTrue(until(() -> ObleTec.getInstance().getAppContext() == app));
        signedIn();
        List<Map<String, String>> asked = ServerWatch.watch("/sdkserver/access_token");
        Robolectric.buildActivity(MainTab.class, new Intent().putExtras(new Bundle())).setup().newIntent(new Intent());
        assertTrue(until(() -> ObleTec.getInstance().getAccessToken() != null));
        assertEquals("u1001", asked.get(asked.size() - 1).get("uid"));

        // the stand-in's order page, asked with the form that the order page posts
        CMSubscribeActivity page = Robolectric.buildActivity(CMSubscribeActivity.class, orderPageOf("38000203")).setup().get();
        HttpURLConnection order = (HttpURLConnection) new URL(ServerSetting.apply(ObleTec.URL_ORDER_321)).openConnection();
        order.setDoOutput(true);
        order.getOutputStream().write(UrlBuilder.buildOrderBody("5", page.contentId, page.cmChapterId).getBytes("UTF-8"));
        String answer = new String(order.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(answer, answer.contains("{&quot;code&quot;:&quot;3002&quot;"));
    }

    @Test
    public void initCmSignsInTheStoredWay() {
        signedIn();
        PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 7);
        post(new InitCmEvent(app));
        assertTrue("unknown type: SDK login", until(() -> ObleTec.getInstance().getAccessToken() != null));
        assertEquals(1, PrefUtils.getInt(SPKey.CM_LOGIN_TYPE, -1));

        PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 0);
        post(new InitCmEvent(app));
        assertTrue(until(() -> logged("InitCMAction sms login isLogin=")));
        PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 2);
        post(new InitCmEvent(app));
        assertTrue(until(() -> logged("InitCMAction third login isLogin=")));
        assertEquals(2, PrefUtils.getInt(SPKey.CM_LOGIN_TYPE, -1));
    }

    @Test
    public void userChangeClearsTheCookiesAndGoesBackToSdkLogin() {
        CookieManager.getInstance().setCookie("http://wap.obletec.com", "JSESSIONID=old");
        PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 0);
        post(new UserChangeEvent(false));
        BusProbe.settle();
        assertEquals("JSESSIONID=old", CookieManager.getInstance().getCookie("http://wap.obletec.com"));
        post(new UserChangeEvent(true));
        assertTrue(until(() -> CookieManager.getInstance().getCookie("http://wap.obletec.com") == null
                && PrefUtils.getInt(SPKey.CM_LOGIN_TYPE, -1) == 1));
    }

    /** A user of the app (as login stores it) whose SDK token is gone. */
    private static void signedIn() {
        BeldeRixApp.iydSysService.putString("user_id", "u1001");
        ObleTec.getInstance().clearSSOAuthenticationInfo();
    }

    /** MainTab opens a CM chapter; its download service meets SDK code 2016 and opens the order page. */
    private Intent orderPageOf(String cmChapterId) {
        Intent open = new Intent(app, MainTab.class).putExtra("request_action", "open_book").putExtra("source", "jidi")
                .putExtra("bookid", "10002").putExtra("chapterid", "3").putExtra("cmbookid", "380002")
                .putExtra("cmchapterid", cmChapterId);
        Robolectric.buildActivity(MainTab.class, open).setup();
        Robolectric.buildService(CMBookDownloadService.class, next(false, CMBookDownloadService.class))
                .create().startCommand(0, 1);
        Intent page = next(true, CMSubscribeActivity.class);
        assertEquals(cmChapterId, page.getStringExtra("chapter_Id"));
        return page;
    }

    private ActivityController<cn.velvinor.cm.CMSubscribeActivity> sdkPage() {
        Intent intent = new Intent().putExtra("bookId", "10002").putExtra("chapterId", "2").putExtra("cmBookId", "380002")
                .putExtra("cmChapterId", "38000202").putExtra("eventName", BookDownloadEvent.class.getName())
                .putExtra("clsName", MainTab.class.getName());
        return Robolectric.buildActivity(cn.velvinor.cm.CMSubscribeActivity.class, intent).setup();
    }

    private static ClientCallbackImpl bridge(WebView page) {
        return (ClientCallbackImpl) shadowOf(page).getJavascriptInterface("cmreadsdk");
    }

    private static String line(CmBookEvent e) {
        return e.tag + " " + e.subscribed + " " + e.bookId + "/" + e.cmBookId + "/" + e.chapterId + "/" + e.cmChapterId;
    }

    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private Intent status(int status) {
        Intent b = broadcast("action.cn.iyd.book.download");
        return b != null && b.getIntExtra("status", -1) == status ? b : null;
    }

    private Intent broadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    private Intent next(boolean activity, Class<?> cls) {
        ShadowApplication shadow = shadowOf(app);
        Intent[] found = new Intent[1];
        assertTrue(cls.getName(), until(() -> {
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
}
