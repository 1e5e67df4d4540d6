package cn.velvinor.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.JsPromptResult;

import cn.velvinor.account.UserAccount;
import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.service.webapi.WebApiUrls;
import cn.velvinor.start.TestServer;
import cn.velvinor.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static cn.velvinor.start.ServerWatch.watch;
import static com.belderix.BusProbe.settle;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in page, its partner logins and the user-info request (5464). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static {
        TestServer.ensureStarted();
    }

    /** The page as the member shelf's login dialog opens it. */
    private static LoginActivity page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("url", WebApiUrls.loginPage).putExtra("title", "登录")
                .putExtra("ref", "member_shelf").putExtra("action", "login");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The page's JavaScript asks the app: prompt({"apiName":"native_call",...}). */
    private static boolean call(LoginActivity page, String appFunc) {
        String json = "{\"apiName\":\"native_call\",\"params\":{\"appFunc\":\"" + appFunc + "\",\"ref\":\"page_ref\"}}";
        return shadowOf(page.webView).getWebChromeClient().onJsPrompt(page.webView, WebApiUrls.loginPage, json, "",
                new JsPromptResult(result -> { }));
    }

    private static void answer(String type, String code) {
        Intent broadcast = new Intent("cn.velvinor.login.aciton").putExtra("type", type);
        if (code != null) {
            broadcast.putExtra("code", code);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
    }

    private static void assertSignedIn(LoginActivity page, String type) {
        assertTrue(until(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String user = shadowOf(page).getResultIntent().getStringExtra("user_id");
        assertTrue(user.startsWith("u"));
        assertEquals(user, UserManager.getUSER());
        assertEquals(type, UserAccount.fromUser(user).loginType);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginPageLoadsWithItsParametersAndAQqLoginSignsTheUserIn() throws Exception {
        List<Map<String, String>> asked = watch("/mobile/reader/bs/user/partnerLogin");
        LoginActivity page = page();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(
                ServerSetting.apply(WebApiUrls.loginPage) + "?ref=member_shelf&operation=login&user="));

        assertTrue(call(page, "qq_login"));
        assertSignedIn(page, "qq");
        Map<String, String> sent = asked.get(asked.size() - 1);
        assertEquals("qq", sent.get("type"));
        assertFalse(sent.get("open_id").isEmpty());
        assertEquals("login", sent.get("action"));
        assertEquals("page_ref", sent.get("ref"));
    }

    @Test
    public void taobaosAnswerArrivesAsABroadcastWithTheCodeForTheServer() throws Exception {
        List<Map<String, String>> asked = watch("/mobile/reader/bs/user/partnerLogin");
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        LoginActivity page = page();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("&hasTaoBao=true"));

        call(page, "taobao_login");
        answer("wechat", "not-for-taobao");
        settle();
        assertFalse(page.isFinishing());
        answer("taobao", "tb-code-1");
        assertSignedIn(page, "taobao");
        assertEquals("tb-code-1", asked.get(asked.size() - 1).get("code"));
    }

    @Test
    public void aRefusedAuthorisationSaysSoAndAMissingPartnerAppEndsQuietly() throws Exception {
        List<Map<String, String>> asked = watch("/mobile/reader/bs/user/partnerLogin");
        LoginActivity page = page();
        call(page, "wechat_login");
        settle();
        assertTrue(asked.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        call(page, "wechat_login");
        answer("wechat", null);
        assertTrue(until(() -> "授权失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
        assertTrue(asked.isEmpty());
    }
}
