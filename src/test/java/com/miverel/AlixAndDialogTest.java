package com.miverel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.velvinor.start.TestServer;

import com.miverel.alipay.Alix;
import com.miverel.util.Util_Dialog;
import com.velvinor.reader.BeldeRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alix hands an order to Alipay's payer (which answers unpaid); Util_Dialog asks and answers. */
@RunWith(RobolectricTestRunner.class)
public class AlixAndDialogTest {
    static {
        TestServer.ensureStarted();
    }

    @Test
    public void alixShowsThePaymentRunningThenTellsItWasNotPaidAndAnEmptyOrderIsNotHandedOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Alix(activity).pay("");
        assertNull(ShadowDialog.getLatestDialog());

        new Alix(activity).pay("partner=\"2088\"&out_trade_no=\"42\"&total_fee=\"5.00\"");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("支付未完成：未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void utilDialogShowsItsMessageAndAnswersConfirmWithTheCheckBoxAndBackWithOne() {
        Intent ask = new Intent().putExtra("showtext", "确定删除这本书吗？");
        Util_Dialog dialog = Robolectric.buildActivity(Util_Dialog.class, ask).setup().get();
        assertEquals("确定删除这本书吗？", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.button1).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(0, shadowOf(dialog).getResultCode());
        assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("checked", false));

        dialog = Robolectric.buildActivity(Util_Dialog.class, ask).setup().get();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isFinishing());
        assertEquals(1, shadowOf(dialog).getResultCode());
        assertEquals(1, shadowOf(dialog).getResultIntent().getIntExtra("result", 0));
    }
}
