package cn.velvinor.pullview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.velvinor.start.TestServer;
import cn.velvinor.webview.CustomWebviewTab;
import cn.velvinor.webview.RechargeGroup;
import cn.velvinor.zxing.MipcaResultActivity;

import com.velvinor.reader.BeldeRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pull views with their attributes, the app's WebView and the web tab parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class PullViewsTest {
    static {
        TestServer.ensureStarted();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void attributesAreReadAtTheirIndicesAndAPullDownKeepsTheHeaderOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToDisplayWebView off = new PullToDisplayWebView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ptrMode, "disabled").build());
        assertFalse(off.isPullEnabled());

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.ptrMode, "pullFromStart")
                .addAttribute(R.attr.ptrRefreshableViewBackground, "#ff00ff00").build();
        PullToDisplayScrollView pull = new PullToDisplayScrollView(host, attrs);
        assertTrue(pull.isPullEnabled());
        assertEquals(0xff00ff00, ((ColorDrawable) pull.getRefreshableView().getBackground()).getColor());
        View content = new View(host);
        content.setClickable(true);
        pull.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        host.setContentView(pull);
        assertTrue(until(() -> pull.getHeaderHeight() > 1));
        int half = Math.round(pull.getHeight() / 2f);

        touch(pull, MotionEvent.ACTION_DOWN, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 160);
        touch(pull, MotionEvent.ACTION_MOVE, 600);
        assertEquals(Math.max(-250, -half), pull.getScrollY());
        touch(pull, MotionEvent.ACTION_UP, 600);
        assertTrue(until(() -> pull.getScrollY() == Math.max(-pull.getHeaderHeight(), -half)));
    }

    @Test
    public void aWebScreenReloadsOnTheTabBroadcastAndATabSurvivesItsParcel() {
        MipcaResultActivity screen = Robolectric.buildActivity(MipcaResultActivity.class,
                new Intent().putExtra("isbn", "9780306406157")).setup().get();
        screen.sendBroadcast(new Intent(RechargeGroup.tabReceiverAction));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(screen.webView).getReloadInvocations());

        CustomWebviewTab tab = new CustomWebviewTab();
        tab.setTabId("t1");
        tab.setTabName("书城");
        tab.setTabUrl("http://s.bookstore.example/");
        tab.setTabIcon("icon");
        tab.setTabType("web");
        tab.setTabExtra("x");
        byte[] written = marshall(tab);
        Parcel in = Parcel.obtain();
        in.unmarshall(written, 0, written.length);
        in.setDataPosition(0);
        CustomWebviewTab read = (CustomWebviewTab) CustomWebviewTab.CREATOR.createFromParcel(in);
        assertArrayEquals(written, marshall(read));
        assertFalse(Arrays.equals(written, marshall(new CustomWebviewTab())));
    }

    private static byte[] marshall(CustomWebviewTab tab) {
        Parcel out = Parcel.obtain();
        tab.writeToParcel(out, 0);
        byte[] bytes = out.marshall();
        out.recycle();
        return bytes;
    }
}
