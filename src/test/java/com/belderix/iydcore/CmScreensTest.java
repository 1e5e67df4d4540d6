package com.belderix.iydcore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.belderix.BusProbe;
import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.cm.CMLoginActivity;
import com.belderix.iydcore.cm.CMWebviewActivity;
import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydcore.event.download.BookDownloadEvent;
import com.belderix.iydcore.event.obletec.BookDownloadBackEvent;
import com.belderix.iydcore.event.obletec.BookSubscribeEvent;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydcore.event.reader.CatalogEvent;
import com.belderix.iydcore.utils.FileUtils;
import com.belderix.iydcore.webview.CustomWebviewActivity;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.event.StartActivityEvent;
import com.obletec.sdk.ClientCallbackImpl;

import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.start.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import static com.belderix.BusProbe.post;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CM screens, joined to the CM actions over the bus. */
@RunWith(RobolectricTestRunner.class)
public class CmScreensTest {
    static {
        TestServer.ensureStarted();
    }

    private static final Class<CustomWebviewActivity> SCREEN = CustomWebviewActivity.class;
    private final BusProbe probe = BusProbe.listen();

    @Test
    public void wapChapterGoesThroughTheHiddenPageOfCmWebviewAndIsSaved() throws Exception {
        PrefUtil.put(SPKey.CM_LOGIN_TYPE, 2);
        post(download());
        assertTrue(until(() -> !probe.of(StartActivityEvent.class).isEmpty()));
        StartActivityEvent start = probe.of(StartActivityEvent.class).get(0);
        assertEquals(SCREEN, start.activityClass);
        assertEquals(CMWebviewActivity.class.getName(), start.intent.getComponent().getClassName());

        CMWebviewActivity screen = Robolectric.buildActivity(CMWebviewActivity.class, start.intent).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.cm_webview);
        assertTrue(until(() -> shadowOf(page).getLastLoadedUrl() != null));
        // the page body, as the browser shows a JSON answer, reaches the screen through the JS bridge
        showPage(page, "cm_data_json", "<pre style=\"word-wrap: break-word; white-space: pre-wrap;\">"
                + fetch(shadowOf(page).getLastLoadedUrl()) + "</pre>");
        assertTrue(screen.isFinishing());

        assertTrue(until(() -> !probe.of(CatalogEvent.class).isEmpty()));
        assertTrue(new File(FileUtils.getBookDir("10001") + "10001.iydt").length() > 0);
        assertTrue(new File(probe.of(CatalogEvent.class).get(0).path).exists());
        assertTrue(until(() -> !probe.of(BookDownloadEvent.class, e -> !e.isRequest()).isEmpty()));
        BookDownloadEvent done = probe.of(BookDownloadEvent.class, e -> !e.isRequest()).get(0);
        assertTrue(done.error, done.isSuccess());
        assertEquals(SCREEN, done.activityClass);
    }

    @Test
    public void cmWebviewSentToSignInAsksForReadSms() {
        Intent intent = new Intent().putExtra("url", CMLog.getChapterUrl("380001", "38000101", 1))
                .putExtra("data", CMLog.eventToJson(download()));
        CMWebviewActivity screen = Robolectric.buildActivity(CMWebviewActivity.class, intent).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.cm_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://wap.obletec.com/sso/auth?e_l=9");
        assertTrue(until(() -> shadowOf(screen).getLastRequestedPermission() != null));
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_SMS));
    }

    @Test
    public void cmLoginScreenSendsTheLoginSmsAndThenLogsInBySms() throws Exception {
        assertNotNull(BusProbe.app().getPackageManager().resolveActivity(
                new Intent(BusProbe.app(), CMLoginActivity.class), 0));
        CMLoginActivity screen = Robolectric.buildActivity(CMLoginActivity.class).setup().get();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertTrue(until(() -> sms.getLastSentTextMessageParams() != null));
        assertEquals("10658080", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("DL"));

        sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        assertTrue(until(screen::isFinishing));
        assertEquals(0, PrefUtil.getInt(SPKey.CM_LOGIN_TYPE, -1));
    }

    @Test
    public void sdkSubscribeCode200PostsTheDownloadAndErrorCodesAreShown() {
        IydCMSdkBaseActivity screen = Robolectric.buildActivity(IydCMSdkBaseActivity.class).setup().get();
        BookSubscribeEvent subscribe = new BookSubscribeEvent("10002", "380002", "2", "38000202", BookDownloadEvent.class.getName());
        post(subscribe);
        ClientCallbackImpl sdk = (ClientCallbackImpl) shadowOf(screen.webView).getJavascriptInterface("cmreadsdk");
        sdk.callClient("subscribeContent", "{\"code\":\"9001\"}");
        assertTrue(until(() -> BaseCmHandler.DEFAULT_ERROR.equals(ShadowToast.getTextOfLatestToast())));
        post(subscribe);
        sdk.callClient("subscribeContent", "{\"code\":\"2006\"}");
        assertTrue(until(() -> ShadowToast.getTextOfLatestToast().startsWith("登录已过期")));
        assertTrue(probe.of(CmBookEvent.class).isEmpty());

        post(subscribe);
        sdk.callClient("subscribeContent", "{\"code\":\"200\"}");
        CmBookEvent paid = probe.of(CmBookEvent.class).get(0);
        assertEquals("10002/380002/2/38000202", paid.bookId + "/" + paid.cmBookId + "/" + paid.chapterId + "/" + paid.extraInfo);
        assertEquals(IydCMSdkBaseActivity.class, paid.activityClass);
        assertTrue(paid.isRequest());
    }

    @Test
    public void cmBaseScreenSendsTheLoadedPageBackAsACmBookEvent() throws Exception {
        IydCMBaseActivity screen = Robolectric.buildActivity(IydCMBaseActivity.class).setup().get();
        String eventData = "{\"bookId\":\"10001\",\"cmBookId\":\"380001\",\"chapterId\":\"1\",\"cmChapterId\":\"38000101\","
                + "\"eventName\":\"" + BookDownloadEvent.class.getName() + "\"}";
        String url = CMLog.getChapterUrl("380001", "38000101", 1);
        post(new BookDownloadBackEvent(url, eventData));
        assertEquals(url, shadowOf(screen.cmWebView).getLastLoadedUrl());
        String body = fetch(url);
        showPage(screen.cmWebView, "cm_data_json", body);

        CmBookEvent back = probe.of(CmBookEvent.class).get(0);
        assertEquals("10001/38000101", back.bookId + "/" + back.cmChapterId);
        assertEquals(body, back.downloadData);
    }

    private static CMBookDownloadEvent download() {
        CMBookDownloadEvent e = new CMBookDownloadEvent();
        e.bookId = "10001";
        e.cmBookId = "380001";
        e.chapterId = "1";
        e.cmChapterId = "38000101";
        e.cls = SCREEN;
        e.netEventClassName = BookDownloadEvent.class.getName();
        return e;
    }

    /** What the page's script hands to the bridge object that the app added under this name. */
    private static void showPage(WebView page, String bridge, String body) throws Exception {
        Object js = shadowOf(page).getJavascriptInterface(bridge);
        Method getData = js.getClass().getMethod("getData", String.class);
        getData.setAccessible(true);
        getData.invoke(js, body);
    }

    /** The page, as the web view would load it, from the stand-in server that the server setting names. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(ServerSetting.apply(url)).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
