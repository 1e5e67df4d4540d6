package cn.velvinor.recharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velvinor.start.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recharge result page in its modes (normal: no extendedMsg; error mode: the
 * server's command in extendedMsg), its server queries (32 the latest payment, 653 its result),
 * paying again, and the "go" / "editclear" answer to its caller. Nothing is ever paid here.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeResultTest {
    static {
        TestServer.ensureStarted();
    }

    /** The order's pay data: one SMS channel. */
    private static final String CHANNELS = "{\"channels\":[{\"channelType\":\"sms\"}]}";

    @Test
    public void successAndFailureOfferTheirButtonsAndAnswerTheCaller() {
        RechargeActivityResult ok = open(1, null, 5, "tip1", "充值成功");
        assertEquals("充值成功", text(ok, R.id.status_text));
        assertEquals("继续充值", text(ok, R.id.primary_button));
        ok.findViewById(R.id.secondary_button).performClick();
        assertAnswer(ok, Activity.RESULT_OK, RechargeActivity.GO_DONE);

        RechargeActivityResult failed = open(0, null, 5, "message", "余额不足");
        assertEquals("余额不足", text(failed, R.id.status_text));
        assertEquals("其他充值方式", text(failed, R.id.secondary_button));
        failed.findViewById(R.id.secondary_button).performClick();
        assertAnswer(failed, Activity.RESULT_OK, RechargeActivity.GO_RECHARGE);

        RechargeActivityResult unknown = open(7, null, 5, "message", "订单已关闭");
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        assertAnswer(unknown, Activity.RESULT_CANCELED, 4098);
    }

    @Test
    public void pendingPaymentWaitsThenTheLatestPaymentQueryDrawsIt() {
        RechargeActivityResult page = open(2, null, 1, "message", "");
        assertEquals(View.VISIBLE, page.findViewById(R.id.status_layout).getVisibility());
        assertEquals("正在处理中", text(page, R.id.confirm_notice_text));
        assertTrue(until(() -> page.findViewById(R.id.button_bar).getVisibility() == View.VISIBLE));
        assertEquals("充值完成", text(page, R.id.secondary_button));
        assertTrue(text(page, R.id.left_label).startsWith("余额："));
    }

    @Test
    public void errorModeAsksTheServerForThePaymentResult() {
        RechargeActivityResult page = open(2, "653", 5, "message", "");
        assertTrue(until(() -> "办理失败".equals(text(page, R.id.status_label))));
        assertEquals("支付失败", text(page, R.id.status_text));
        assertEquals(page.getString(R.string.wrong_hint), text(page, R.id.hint));
        assertEquals("重试", text(page, R.id.primary_button));
    }

    @Test
    public void retryPaysAgainThroughTheChannelsOfItsOrderOrSendsTheUserBack() {
        RechargeActivityResult page = open(0, null, 5, "tip1", "旧结果", "type", "sms");
        assertTrue(until(() -> RechargeActivity.rechargeData != null));
        page.findViewById(R.id.primary_button).performClick();
        assertTrue(until(() -> "支付失败".equals(text(page, R.id.status_text))));

        RechargeActivityResult other = open(0, null, 5, "tip1", "旧结果", "type", "alipay");
        assertTrue(until(() -> RechargeActivity.rechargeData != null));
        other.findViewById(R.id.primary_button).performClick();
        assertAnswer(other, Activity.RESULT_OK, RechargeActivity.GO_RECHARGE);
    }

    private static RechargeActivityResult open(int resultCode, String extendedMsg, int seconds, String... extras) {
        RechargeActivity.rechargeData = null;
        Intent intent = new Intent().putExtra("resultcode", resultCode).putExtra("extendedMsg", extendedMsg)
                .putExtra("estimated_result_time", seconds).putExtra("title", "短信")
                .putExtra("payData", CHANNELS).putExtra("payid", "http://pay.reader.example/mobile/pay/charge");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(RechargeActivityResult.class, intent).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void assertAnswer(Activity page, int result, int go) {
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(result, shadow.getResultCode());
        assertEquals(go, shadow.getResultIntent().getIntExtra("go", 0));
        assertTrue(shadow.getResultIntent().getBooleanExtra("editclear", false));
    }
}
