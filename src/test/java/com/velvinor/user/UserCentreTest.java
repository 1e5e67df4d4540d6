package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.start.TestServer;

import com.velvinor.reader.BeldeRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre (user.MainActivity, a tab of shujia_new) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    static {
        TestServer.ensureStarted();
    }

    private static MainActivity centre(String user) {
        BeldeRixApp.iydSysService.putString("user_id", user);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** The screen that from started, built from the Intent it started it with. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileOfTheServerIsShown() {
        MainActivity a = centre("u1002");
        assertTrue(until(() -> a.findViewById(R.id.loadingbar1).getVisibility() == View.GONE));
        assertEquals("读者二", text(a, R.id.nicknametext));
        assertEquals("ID：u1002", text(a, R.id.idtext));
        assertEquals("书虫(LV3)", text(a, R.id.leveltext));
        assertEquals("2/4", text(a, R.id.progresstext));
        assertEquals(View.GONE, a.findViewById(R.id.layout_btn_register).getVisibility());
    }

    @Test
    public void anUnregisteredUserRegistersBySms() {
        MainActivity a = centre("u3006");
        assertTrue(until(() -> a.findViewById(R.id.loadingbar1).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_btn_register).getVisibility());
        a.findViewById(R.id.btn_register).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("android.intent.action.SENDTO", sms.getAction());
        assertEquals("smsto:1069000088", sms.getDataString());
        assertEquals("JH u3006", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aSignInTheServerRefusesIsNoSignIn() {
        MainActivity a = centre("u1001");
        a.findViewById(R.id.btn_switch_user).performClick();
        UserLogin login = next(a, UserLogin.class);
        ((EditText) login.findViewById(R.id.loginname)).setText("u1001");
        ((EditText) login.findViewById(R.id.loginpwd)).setText("secret");
        login.findViewById(R.id.login).performClick();
        assertTrue(until(() -> "账号或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
    }

    @Test
    public void backOnTheSetupWizardsFirstStepLeavesIt() {
        MainActivity a = centre("u1001");
        a.findViewById(R.id.settings).performClick();
        user_setting settings = next(a, user_setting.class);
        ListView items = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        items.performItemClick(null, 0, 0);
        SetupWizard wizard = next(settings, SetupWizard.class);
        wizard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(wizard.isFinishing());
        assertEquals("1", wizard.statEvent.getValue());
    }

    @Test
    public void aPhoneCardRechargeIsNeverPaid() {
        MainActivity a = centre("u1001");
        a.findViewById(R.id.quickpay).performClick();
        Pay pay = next(a, Pay.class);
        ListView ways = (ListView) ((ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        assertTrue(until(() -> ways.getVisibility() == View.VISIBLE));
        ways.performItemClick(null, 0, 0);
        Pay_easyown easyown = next(pay, Pay_easyown.class);
        easyown.findViewById(R.id.button_30).performClick();
        Pay_easyown_confirm confirm = next(easyown, Pay_easyown_confirm.class);
        assertEquals("话费卡充值30元", text(confirm, R.id.phonebookcontent));

        EditText number = (EditText) confirm.findViewById(R.id.cardNumber);
        EditText password = (EditText) confirm.findViewById(R.id.cardPassword);
        number.setText("1234567890");
        number.requestFocus();
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(password.hasFocus());
        password.setText("9999");
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未扣费")));
        assertFalse(confirm.isFinishing());

        confirm.findViewById(R.id.bookcontenttitlebackbtn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
    }
}
