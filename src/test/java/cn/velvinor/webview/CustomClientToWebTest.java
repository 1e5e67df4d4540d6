package cn.velvinor.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import cn.velvinor.app.AppConfig;
import cn.velvinor.mgrcrop.MgrCrop;
import cn.velvinor.start.TestServer;

import com.obletec.sdk.ClientCallbackImpl;
import com.obletec.sdk.ObleTecSDKWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web container opened from jsonInfo, its photo upload, hidden order page and receivers. */
@RunWith(RobolectricTestRunner.class)
public class CustomClientToWebTest {
    static {
        TestServer.ensureStarted();
    }

    private static final String TABS = "{\"screenType\":\"tab\",\"tabFocus\":1,\"tabs\":["
            + "{\"tabName\":\"书友\",\"tabUrl\":\"http://s.bookapp.example/group/1\"},"
            + "{\"tabName\":\"聊天\",\"tabUrl\":\"http://s.bookapp.example/group/2\",\"groupId\":\"g2\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    private CustomClientToWeb open(String json) {
        return Robolectric.buildActivity(CustomClientToWeb.class,
                new Intent(app, CustomClientToWeb.class).putExtra("jsonInfo", json)).setup().get();
    }

    private static WebView web(CustomClientToWeb screen, int page) {
        return ((List<TabPage>) screen.tabManager.getPages()).get(page).getWebView();
    }

    @Test
    public void tabScreenLoadsOnlyTheFocusedTabAndButtonScreenLoadsItsButtonsPages() {
        CustomClientToWeb tabs = open(TABS);
        assertEquals(2, tabs.tabManager.getPages().size());
        assertNull(shadowOf(web(tabs, 0)).getLastLoadedUrl());
        assertEquals("http://s.bookapp.example/group/2", shadowOf(web(tabs, 1)).getLastLoadedUrl());

        CustomClientToWeb buttons = open("{\"screenType\":\"button\",\"title\":\"活动\",\"url\":\"http://s.bookapp.example/a\","
                + "\"buttons\":[{\"title\":\"规则\",\"url\":\"http://s.bookapp.example/rules\"}]}");
        assertEquals("活动", buttons.tabManager.getCurrentPage().getTitleView().getText().toString());
        ArrayList<View> found = new ArrayList<View>();
        buttons.getWindow().getDecorView().findViewsWithText(found, "规则", View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
        assertEquals("http://s.bookapp.example/rules", shadowOf(web(buttons, 0)).getLastLoadedUrl());
    }

    @Test
    public void pickedPhotoIsUploadedAndThePageGetsTheStoredPicturesUrl() throws Exception {
        CustomClientToWeb screen = open(TABS);
        PageJsInterface js = (PageJsInterface) shadowOf(web(screen, 1)).getJavascriptInterface(TabPage.JS_NAME);
        js.setUploadType(0);
        js.setJsCallback("onPicture");
        js.openImagePicker();
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MgrCrop.class.getName(), crop.getComponent().getClassName());

        File picture = new File(AppConfig.imageDir + "custom_user_bg.jpg");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("outPath", picture.getPath()));
        assertTrue(until(() -> String.valueOf(shadowOf(web(screen, 1)).getLastLoadedUrl()).startsWith("javascript:onPicture(\"http")));
    }

    @Test
    public void hiddenOrderPageOrdersTheChapterAndTellsTheDownloadTheAnswer() {
        CustomClientToWeb screen = open(TABS);
        app.sendBroadcast(new Intent("action.cn.iyd.cmBackgroundSubscribeInWeb").putExtra("content_Id", "380002")
                .putExtra("chapter_Id", "38000202").putExtra("bookId", "10002").putExtra("chapterId", "2"));
        ShadowLooper.idleMainLooper();
        ObleTecSDKWebView order = find((ViewGroup) screen.getWindow().getDecorView());
        assertEquals(View.INVISIBLE, order.getVisibility());

        ClientCallbackImpl page = (ClientCallbackImpl) shadowOf(order).getJavascriptInterface("cmreadsdk");
        page.callClient("subscribeContent", "{\"code\":\"200\"}");
        page.callClient("subscribeContent", "{\"code\":\"7001\",\"code_desc\":\"余额不足\"}");
        assertTrue(until(() -> "订阅失败：7001, 余额不足".equals(ShadowToast.getTextOfLatestToast())));
        Intent ordered = null;
        Intent failed = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (WebJsBridge.ORDER_SUCCESS.equals(i.getAction())) {
                ordered = i;
            } else if (WebJsBridge.ORDER_FAIL.equals(i.getAction())) {
                failed = i;
            }
        }
        assertEquals("38000202", ordered.getStringExtra("cmChapterId"));
        assertEquals("10002", failed.getStringExtra("bookId"));
    }

    @Test
    public void uploadAndReloadReceiversReloadTheirPages() {
        CustomClientToWeb screen = open(TABS);
        app.sendBroadcast(new Intent("android.intent.action.upload_success").putExtra("reload_url", "http://s.bookapp.example/group/2"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(web(screen, 1)).getReloadInvocations());
        assertEquals(0, shadowOf(web(screen, 0)).getReloadInvocations());

        app.sendBroadcast(new Intent(ConfigManager.ACTION_RELOAD_WEBVIEW));
        ShadowLooper.idleMainLooper();
        assertEquals("http://s.bookapp.example/group/1", shadowOf(web(screen, 0)).getLastLoadedUrl());
    }

    private static ObleTecSDKWebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            ObleTecSDKWebView found = v instanceof ObleTecSDKWebView ? (ObleTecSDKWebView) v
                    : v instanceof ViewGroup ? find((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
