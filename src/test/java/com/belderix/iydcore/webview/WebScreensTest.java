package com.belderix.iydcore.webview;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belderix.BusProbe;
import com.belderix.iydcore.CmRecommend.CMRecommendFragment;
import com.belderix.iydcore.CmRecommend.RecommendBook;
import com.belderix.iydcore.R;
import com.belderix.iydcore.event.amuse.AmuseEvent;
import com.belderix.iydcore.event.pay.SubscriptionPeriodEvent;
import com.belderix.iydcore.event.push.PushActionEvent;
import com.belderix.iydcore.event.push.PushMessageEvent;
import com.belderix.iydcore.event.push.PushPopShowEvent;
import com.belderix.iydcore.event.store.RecommendBookEvent;
import com.belderix.iydcore.event.user.AccountChangeEvent;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.data.PushItem;
import com.belderix.iydtools.event.CloseScreenEvent;
import com.belderix.iydtools.event.RecommendConfirmEvent;

import cn.velvinor.app.BeldeRixApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.belderix.BusProbe.post;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screen, the iyd:// links, the recommend fragment and the push popup. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static final String PAGE = "http://api.reader.example/mobile/reader/bs/page";
    private final BusProbe probe = BusProbe.listen();

    @Test
    public void webScreenLoadsThePageWithItsRefAndClosesWithTheCloseResult() {
        CustomWebviewActivity screen = open();
        IydWebViewFragment page = (IydWebViewFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(IydWebViewFragment.class.getName());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(PAGE + "?ref=shelf&"));

        post(new CloseScreenEvent());
        assertTrue(until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("true", shadowOf(screen).getResultIntent().getStringExtra("isCloseCurrentActivity"));
    }

    @Test
    public void anAccountChangeReloadsThePageWithTheNewUsersParametersOnly() {
        BeldeRixApp.iydSysService.putString("user_id", "old1");
        IydWebViewFragment page = (IydWebViewFragment) open().getSupportFragmentManager()
                .findFragmentByTag(IydWebViewFragment.class.getName());
        BeldeRixApp.iydSysService.putString("user_id", "u1001");
        AccountChangeEvent changed = new AccountChangeEvent();
        changed.tag = AccountChangeEvent.TAG_SUCCESS;
        post(changed);
        assertTrue(until(() -> (PAGE + "?ref=shelf&user=u1001&version=1.0&os=android")
                .equals(shadowOf(page.webView).getLastLoadedUrl())));
    }

    @Test
    public void iydLinksPostTheirEventAndTheScreenEndsWithTheAnswer() {
        HanlerSpecialUrlActivity amuse = link("{\"action\":\"amuse\"}");
        assertTrue(until(amuse::isFinishing));
        assertEquals(HanlerSpecialUrlActivity.class, probe.of(AmuseEvent.class).get(0).fromClass);

        HanlerSpecialUrlActivity noCode = link("{\"action\":\"purchase_subscription_period\",\"data\":{\"type\":\"m\"}}");
        assertTrue(until(noCode::isFinishing));
        assertTrue(probe.of(SubscriptionPeriodEvent.class).isEmpty());

        HanlerSpecialUrlActivity buy = link("{\"action\":\"purchase_subscription_period\",\"ref\":\"push\","
                + "\"data\":{\"type\":\"m\",\"pcode\":\"p1\"}}");
        assertTrue(until(() -> !probe.of(SubscriptionPeriodEvent.class).isEmpty()));
        SubscriptionPeriodEvent asked = probe.of(SubscriptionPeriodEvent.class).get(0);
        assertEquals("m/p1/push", asked.type + "/" + asked.pcode + "/" + asked.ref);
        assertEquals(HanlerSpecialUrlActivity.class, asked.activityClass);
        assertFalse(buy.isFinishing());
        SubscriptionPeriodEvent done = new SubscriptionPeriodEvent(HanlerSpecialUrlActivity.class, "m", "p1");
        done.tag = 1;
        post(done);
        assertTrue(until(buy::isFinishing));
    }

    @Test
    public void recommendedBookShowsTheFragmentOnItsScreenAndConfirmPostsTheBook() {
        CustomWebviewActivity screen = open();
        RecommendBook book = new RecommendBook();
        book.bookId = "10001";
        String tag = CMRecommendFragment.class.getName();
        post(new RecommendBookEvent(HanlerSpecialUrlActivity.class, book)); // for another screen
        BusProbe.settle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(tag));
        post(new RecommendBookEvent(CustomWebviewActivity.class, book));
        assertTrue(until(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null));
        CMRecommendFragment shown = (CMRecommendFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);

        shown.getView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(until(() -> !probe.of(com.belderix.iydcore.event.book.RecommendBookEvent.class).isEmpty()));
        assertEquals(1, probe.of(RecommendConfirmEvent.class).size());
        assertEquals("10001", probe.of(com.belderix.iydcore.event.book.RecommendBookEvent.class).get(0).bookId);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void pushMessageShowsThePopupWhoseButtonPostsTheLinkAction() throws Exception {
        CustomWebviewActivity screen = open();
        PushItem item = new PushItem();
        item.msgType = "news";
        item.msgContent = "{\"title\":\"t\",\"description\":\"新书上架\",\"scheme_address\":\"iyd://open?action=book&bookId=10001\"}";
        item.extParams = "{\"cancel\":{\"disappear_time\":10}}";
        post(new PushMessageEvent(item));
        PopupWindow popup = shadowOf(BusProbe.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("新书上架", ((TextView) popup.getContentView().findViewById(R.id.pop_content)).getText().toString());
        assertFalse(probe.of(PushPopShowEvent.class).get(0).isShow);
        // kept for the next start (PushUtils), with its 10 s deadline
        assertEquals("iyd://open?action=book&bookId=10001", new JSONObject(PrefUtil.getString(SPKey.PUSH_NEW_USER_AWARD, null))
                .getJSONObject("msg_content").getString("scheme_address"));
        assertTrue(PrefUtil.getLong(SPKey.PUSH_NEW_USER_AWARD_TIME, 0) > System.currentTimeMillis() + 5000);

        popup.getContentView().findViewById(R.id.pop_btn_tv).performClick();
        PushActionEvent action = probe.of(PushActionEvent.class).get(0);
        assertEquals("book/10001", action.bundle.getString("action") + "/" + action.bundle.getString("bookId"));
        assertFalse(popup.isShowing());
        assertTrue(probe.of(PushPopShowEvent.class).get(1).isShow);
        assertEquals(-1L, PrefUtil.getLong(SPKey.PUSH_NEW_USER_AWARD_TIME, 0));
        assertFalse(screen.isFinishing());
    }

    private static CustomWebviewActivity open() {
        return Robolectric.buildActivity(CustomWebviewActivity.class,
                new Intent().putExtra("url", PAGE).putExtra("ref", "shelf")).setup().get();
    }

    private static HanlerSpecialUrlActivity link(String json) {
        return Robolectric.buildActivity(HanlerSpecialUrlActivity.class,
                new Intent().putExtra("url", "iyd://" + json).putExtra("ref", "home")).setup().get();
    }
}
