package cn.velvinor.cm;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderix.BusProbe;
import com.belderix.iydcore.IydCMSdkBaseActivity;
import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.event.book.BookEvent;
import com.belderix.iydcore.event.handler.FinishHandler;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydcore.webview.CustomWebviewActivity;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.reader.R;

import cn.velvinor.bookdownload.bookpayer.WholeBookButtonController;
import cn.velvinor.bookdownload.bookpayer.WholeBookInfo;
import cn.velvinor.start.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CM wap order page (buy modes, order levels in the charge grid,
 * auto-buy, the 书券 balance against the price) and the whole-book button.
 */
@RunWith(RobolectricTestRunner.class)
public class CmWapOrderTest {
    static {
        TestServer.ensureStarted();
    }

    private static final String LEVELS = "{\"oneChapterMsg\":\"1章\",\"oneChapterPrice\":\"10\",\"oneChapterUrl\":\"/r/buy?n=1\","
            + "\"tenChapterMsg\":\"10章\",\"tenChapterPrice\":\"90\",\"tenChapterUrl\":\"/r/buy?n=10\","
            + "\"twentyChapterMsg\":\"20章\",\"twentyChapterPrice\":\"170\",\"twentyChapterUrl\":\"/r/buy?n=20\"}";

    private final BusProbe probe = BusProbe.listen();

    @Test
    public void wholeBookIsBoughtWithEnoughTicketsElseTheRechargePageOpens() throws Exception {
        CMWapOrderActivity page = open("1", "30", "50", "").get();
        assertEquals("全本", text(page, R.id.order_chapter_msg));
        assertEquals("50书券", text(page, R.id.user_balance_msg));
        page.findViewById(R.id.order_confirm_btn).performClick();
        assertTrue(page.isFinishing());
        assertEquals("10002", probe.of(CmBookEvent.class).get(0).bookId);

        CMWapOrderActivity poor = open("1", "80", "50", "").get();
        poor.findViewById(R.id.order_confirm_btn).performClick();
        Intent recharge = shadowOf(poor).getNextStartedActivity();
        assertEquals(CustomWebviewActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("url").startsWith("http://wap.obletec.com/r/p/choosemoney.jsp?vt=3&layout=9"));
        assertEquals(1, probe.of(CmBookEvent.class).size());
    }

    @Test
    public void chapterLevelsFillTheChargeGridAndTheChosenLevelIsBought() throws Exception {
        CMWapOrderActivity page = open("2", "10", "100", LEVELS).get();
        GridView grid = (GridView) page.findViewById(R.id.order_choice_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("90书券", ((TextView) cell.findViewById(com.belderix.bookpayer.R.id.tv_order_expense)).getText().toString());
        assertEquals("共1章", text(page, R.id.order_chapter_msg));
        assertEquals(View.VISIBLE, page.findViewById(R.id.auto_buy_layout).getVisibility());

        shadowOf(grid).performItemClick(1);
        assertEquals("共10章", text(page, R.id.order_chapter_msg));
        assertEquals(View.GONE, page.findViewById(R.id.auto_buy_layout).getVisibility());
        page.findViewById(R.id.order_confirm_btn).performClick();
        CmBookEvent bought = probe.of(CmBookEvent.class).get(0);
        assertEquals("http://wap.obletec.com/r/buy?n=10", new JSONObject(bought.chargeInfo).getString("buyUrl"));

        CMWapOrderActivity poor = open("2", "10", "100", LEVELS).get();
        shadowOf((GridView) poor.findViewById(R.id.order_choice_gridview)).performItemClick(2);
        poor.findViewById(R.id.order_confirm_btn).performClick();
        assertEquals(CustomWebviewActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneChapterWithAutoBuyRemembersTheBook() throws Exception {
        CMWapOrderActivity page = open("3", "10", "100", LEVELS).get();
        assertTrue(((CheckBox) page.findViewById(R.id.auto_buy_checkbox)).isChecked());
        page.findViewById(R.id.order_confirm_btn).performClick();
        assertTrue(PrefUtils.getString(SPKey.CM_AUTO_BUY, "").contains("\"10002\""));

        CMWapOrderActivity single = open("2", "12", "10", "").get();
        assertEquals("共1章", text(single, R.id.order_chapter_msg));
        single.findViewById(R.id.order_confirm_btn).performClick();
        assertEquals("12 > 10: recharge", CustomWebviewActivity.class.getName(),
                shadowOf(single).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeUnknownAndBrokenOrdersCloseOrStayWithoutCrashing() throws Exception {
        assertTrue(open("0", "0", "50", "").get().isFinishing());
        CMWapOrderActivity unknown = open(null, "10", "50", "").get();
        assertFalse(unknown.isFinishing());
        assertEquals("青石小镇", text(unknown, R.id.order_bookname_msg));
        Intent broken = new Intent().putExtra("data", "{\"bookId\":\"10002\"}");
        assertTrue(Robolectric.buildActivity(CMWapOrderActivity.class, broken).setup().get().isFinishing());
    }

    @Test
    public void newIntentShowsTheNewOrder() throws Exception {
        ActivityController<CMWapOrderActivity> page = open("1", "30", "50", "");
        page.newIntent(order("1", "60", "200", ""));
        assertEquals("200书券", text(page.get(), R.id.user_balance_msg));
        assertEquals("60书券", text(page.get(), R.id.chapter_price));
        page.get().findViewById(R.id.order_confirm_btn).performClick();
        assertEquals(1, probe.of(CmBookEvent.class).size());
    }

    @Test
    public void wholeBookButtonShowsItsPrivilegesAndPostsTheBookEventBeforeClosing() {
        IydCMSdkBaseActivity activity = Robolectric.buildActivity(IydCMSdkBaseActivity.class).setup().get();
        LinearLayout button = new LinearLayout(activity);
        ImageView icon = view(new ImageView(activity), com.belderix.bookpayer.R.id.whole_book_dl_icon, button);
        TextView label = view(new TextView(activity), com.belderix.bookpayer.R.id.whole_book_dltv_str, button);
        ImageView logo = view(new ImageView(activity), com.belderix.bookpayer.R.id.privileges_logo, button);
        WholeBookInfo info = new WholeBookInfo();
        info.bookId = "10002";
        info.type = "crown";
        info.showTip = true;
        info.tipTitle = "全本下载";
        info.tipMessage = "8折";
        boolean[] clicked = {false};
        new WholeBookButtonController().bind(button, button, info, "buy_confirm", activity, v -> clicked[0] = true);
        assertEquals("全本下载\n8折", label.getText().toString());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, logo.getVisibility());

        button.performClick();
        assertTrue(clicked[0]);
        BookEvent event = probe.of(BookEvent.class).get(0);
        assertEquals("10002", event.path);
        assertEquals(IydCMSdkBaseActivity.class.getName(), event.startName);
        assertEquals(FinishHandler.class.getName(), event.finishName);
        assertEquals("{\"ref\":\"VenusActivity pushIntent\"}", event.ref);
        assertTrue(activity.isFinishing());
    }

    private static <V extends View> V view(V v, int id, LinearLayout parent) {
        v.setId(id);
        parent.addView(v);
        return v;
    }

    private static ActivityController<CMWapOrderActivity> open(String buyMode, String price, String balance, String levels)
            throws Exception {
        return Robolectric.buildActivity(CMWapOrderActivity.class, order(buyMode, price, balance, levels)).setup();
    }

    /** The order as the CM pages hand it on: a CmBookEvent with the charge info and the book. */
    private static Intent order(String buyMode, String price, String balance, String levels) throws Exception {
        CmBookEvent event = new CmBookEvent("10002", "380002", "2", "38000202", null, BookEvent.class.getName());
        event.chargeInfo = new JSONObject().put("chargeData", levels).put("chargeMode", "chapter")
                .put("CMWapSpace", new JSONObject().put("balance", balance).toString()).toString();
        JSONObject book = new JSONObject().put("bookId", "10002").put("cmBookId", "380002").put("bookName", "青石小镇")
                .put("price", price);
        event.bookData = (buyMode == null ? book : book.put("buyMode", buyMode)).toString();
        return new Intent().putExtra("data", CMLog.serializeOrderEvent(event));
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
