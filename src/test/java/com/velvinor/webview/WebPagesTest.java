package com.velvinor.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.start.TestServer;

import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.sunshinereader.logo.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages (HomePage, ClientToWeb) through WebViewManager and its bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    static {
        TestServer.ensureStarted();
    }

    /** The page calls the app as its buttons do: iydbridge.getjscall(json). */
    private static void pageCalls(WebView view, String json) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("iydbridge");
        bridge.getClass().getMethod("getjscall", String.class).invoke(bridge, json);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRecommendPageIsFetchedKeptAndItsReadButtonDownloadsTheBook() throws Exception {
        BeldeRixApp.iydSysService.putString("user_id", "web" + System.nanoTime());
        File kept = new File(AppConfig.rootPath + HomePageHandler.PAGE);
        kept.delete();
        HomePage page = Robolectric.setupActivity(HomePage.class);
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(until(() -> AppConfig.indexUrl.equals(web.getLastLoadedUrl())));
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("江边夜话"));

        pageCalls(page.webView, "{\"apiname\":\"download\",\"bookid\":\"10001\"}");
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(BookDownLoad.class.getName(), download.getComponent().getClassName());
        assertEquals("10001", download.getStringExtra("bookid"));
        assertEquals("all", download.getStringExtra("packorder"));
    }

    @Test
    public void theUserCentrePagesLoadTheirAddressAndCloseWhenThePageAsks() throws Exception {
        BeldeRixApp.iydSysService.putString("user_id", "u1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientToWeb.class)
                .putExtra("type", "community").putExtra("wherecome", "usercenter");
        ClientToWeb page = Robolectric.buildActivity(ClientToWeb.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(web.getLastLoadedUrl().startsWith("https://api.bookapp.example/mobile/webview/iydCenter?user=u1001&"));
        assertEquals("阅读社区", ClientToWeb.titleText.getText().toString());
        assertTrue(page.findViewById(R.id.wodei).isSelected());

        web.getWebViewClient().onPageFinished(page.webView, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, page.loadingLayout.getVisibility());
        pageCalls(page.webView, "{\"apiname\":\"close\"}");
        assertTrue(page.isFinishing());

        ClientToWeb unknown = Robolectric.buildActivity(ClientToWeb.class,
                new Intent(intent).putExtra("type", "nosuchpage")).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals("URL地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDialLinkOpensTheDialerAndAnotherSitesPageCannotCallTheApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientToWeb.class).putExtra("type", "community");
        ClientToWeb page = Robolectric.buildActivity(ClientToWeb.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "wtai://wp/mc;10086");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        page.webView.loadUrl("http://other-site.test/page");
        pageCalls(page.webView, "{\"apiname\":\"close\"}");
        assertFalse(page.isFinishing());
    }
}
