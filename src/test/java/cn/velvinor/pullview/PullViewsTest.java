package cn.velvinor.pullview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.velvinor.start.TestServer;
import cn.velvinor.tabview.view.PullToRefreshWebView;
import cn.velvinor.webview.CustomWebviewTab;
import cn.velvinor.webview.RechargeGroup;
import cn.velvinor.zxing.MipcaResultActivity;

import com.velvinor.reader.BeldeRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, job 7: the pull views with their attributes, the app's WebView and the web tab parcel. */
@RunWith(RobolectricTestRunner.class)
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
        AttributeSet off = Robolectric.buildAttributeSet().addAttribute(R.attr.ptrMode, "disabled")
                .addAttribute(R.attr.ptrRefreshableViewBackground, "#ff00ff00").build();
        PullToDisplayScrollView disabled = new PullToDisplayScrollView(host, off);
        assertFalse(disabled.isPullEnabled());
        assertEquals(0xff00ff00, ((ColorDrawable) disabled.getRefreshableView().getBackground()).getColor());

        PullToRefreshWebView web = new PullToRefreshWebView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ptrMode, "pullFromStart").build());
        host.setContentView(web);
        web.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        web.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        touch(web, MotionEvent.ACTION_DOWN, 100);
        touch(web, MotionEvent.ACTION_MOVE, 160);
        touch(web, MotionEvent.ACTION_MOVE, 600);
        assertTrue(web.getScrollY() < 0);
        touch(web, MotionEvent.ACTION_UP, 600);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(-web.getHeaderHeight(), web.getScrollY());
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
