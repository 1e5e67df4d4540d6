package cn.velvinor.ui.softwaresetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;

import cn.velvinor.account.UserAccount;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.mgrcrop.MgrCrop;
import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.start.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, its tabs, the custom background and the pages' file chooser. */
@RunWith(RobolectricTestRunner.class)
public class SoftWareSettingTest {
    static {
        TestServer.ensureStarted();
    }

    /** The screen loads its page from a 1-second timer: let it run here, not in a later test class. */
    @After
    public void runTheDelayedPageLoad() throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static SoftWareSetting open(Intent intent) {
        return Robolectric.buildActivity(SoftWareSetting.class, intent).setup().get();
    }

    private static String shown(SoftWareSetting setting) {
        return shadowOf(setting.tabController.getCurrentPage().getView()).getLastLoadedUrl();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withoutExtrasOnlyTheSoftwarePageShowsAndAnAccountAddsTheAccountTabs() {
        SoftWareSetting plain = open(new Intent());
        assertEquals(1, plain.getTabs().size());
        assertTrue(shown(plain).startsWith(ServerSetting.apply(SettingTabController.SOFTWARE_URL) + "?"));

        BeldeRixApp.iydSysService.putString("user_id", "set1");
        UserAccount.save("set1", "qq", "读者");
        SoftWareSetting account = open(new Intent().putExtra("default_tab", 1));
        assertEquals(3, account.getTabs().size());
        assertEquals(1, account.getViewPager().getCurrentItem());
        assertTrue(shown(account).startsWith(ServerSetting.apply(SettingTabController.PERSONAL_URL) + "?"));
        View menu = account.getSupportFragmentManager().findFragmentByTag("WebSoftWareMenu").getView();
        button(menu, "我的账号").performClick();
        assertEquals(0, account.getViewPager().getCurrentItem());
        assertTrue(shown(account).startsWith(ServerSetting.apply(SettingTabController.ACCOUNT_URL) + "?"));
    }

    @Test
    public void aPictureFromTheGalleryIsCutByMgrCropAndUploadedAsTheBackground() throws Exception {
        SoftWareSetting setting = open(new Intent());
        View menu = setting.getSupportFragmentManager().findFragmentByTag("WebSoftWareMenu").getView();
        button(menu, "背景").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(1021, crop.requestCode);
        assertEquals(MgrCrop.class.getName(), crop.intent.getComponent().getClassName());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MgrCrop cropper = Robolectric.buildActivity(MgrCrop.class, crop.intent).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cut = shadowOf(cropper).getResultIntent();
        assertEquals(SoftWareSetting.userBgPath, cut.getStringExtra("outPath"));
        assertTrue(new File(SoftWareSetting.userBgPath).length() > 0);

        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, cut);
        assertTrue(until(() -> "背景设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(BeldeRixApp.iydSysService.getString("user_bg_url", null));
    }

    @Test
    public void aPagesFileFieldGetsTheChosenFileOnceOrNothingWhenCancelled() {
        SoftWareSetting setting = open(new Intent());
        WebChromeClient chrome = shadowOf(setting.tabController.getCurrentPage().getView()).getWebChromeClient();
        Uri[][] got = new Uri[2][];
        int[] calls = new int[2];
        ValueCallback<Uri[]> first = value -> { got[0] = value; calls[0]++; };
        assertTrue(chrome.onShowFileChooser(null, first, null));
        ShadowActivity.IntentForResult chooser = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(SettingPage.REQUEST_FILE_CHOOSER, chooser.requestCode);
        Uri file = Uri.parse("content://files/1");
        shadowOf(setting).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, got[0]);

        chrome.onShowFileChooser(null, value -> { got[1] = value; calls[1]++; }, null);
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        shadowOf(setting).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(null, got[1]);
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
