/*
 * Shows an order sheet for a book and posts the chosen chapter purchase back as a CmBookEvent.
 * initData parses the intent's data extra and its chargeInfo JSON into order, book and balance
 * info. initView then picks a layout by buyMode: a whole-book price, or chapter levels of 1, 10
 * and 20 chapters built from whichever URL and price pairs are present. The orderLevels list is
 * handed to OrderLevelAdapter and the click listeners, and showOrderLevel marks which entry is
 * selected. Confirming a chapter order compares the balance with the chosen price. It then either
 * opens the recharge page, or stores the buy URL in chargeInfo and posts the event before
 * finishing.
 */
package cn.velvinor.cm;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvinor.bookdownload.NoScrollGridView;

import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.cm.CmWapAutoBuyInfo;
import com.belderix.iydcore.cm.CmWapBookInfo;
import com.belderix.iydcore.cm.CmWapOrderInfo;
import com.belderix.iydcore.cm.CmWapSpace;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydcore.webview.CustomWebviewActivity;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.event.BackFinishEvent;
import com.belderix.iydtools.event.FinishEvent;
import com.belderix.iydtools.stats.StatsAgent;
import com.belderix.reader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CMWapOrderActivity extends IydBaseActivity {
    CmWapBookInfo bookInfo;
    CmWapOrderInfo orderInfo;
    private CmWapSpace cmWapSpace;
    CmBookEvent orderData;
    /**
     * The balance parsed from the space info, compared against the chosen level's price. It is 0
     * when the balance text is not a number.
     */
    float ticketPrice;
    private CheckBox autoBuyCheckBox;
    private LinearLayout chooseChapterLayout;
    private LinearLayout subchapterLayout;
    OrderLevelAdapter orderLevelAdapter;
    private NoScrollGridView orderChoiceGridView;

    /**
     * Levels are kept in fixed 1, 10, 20 chapter order, and each is added only when both its URL
     * and its price are non-empty.
     */
    List<OrderLevel> orderLevels = new ArrayList<>();
    private Button confirmButton;

    private TextView autoBuyText;
    private TextView chapterText;
    private TextView chapterPriceText;
    private TextView bookNameText;
    private TextView balanceText;
    private TextView subchapterBookNameText;
    TextView autoBuyTipText;

    private LinearLayout autoBuyLayout;
    private ImageView backImage;
    private String chargeMode;
    /**
     * Only the value endpage changes finish(), which then plays the reverse slide animation.
     */
    String position = "";
    /**
     * Decides whether the cancel-auto-buy tip is shown alongside a one-chapter level. It starts
     * true.
     */
    boolean autoBuyTipVisible = true;

    /**
     * Returns 0 for null, empty or non-numeric text instead of throwing. For example, "12.5" gives
     * 12.5f and "abc" gives 0.
     */
    float parsePrice(String price) {
        float fPrice = 0;
        try {
            fPrice = Float.parseFloat(price);
        } catch (Exception e) {
        }
        return fPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CMLog.printLog("CMWapOrderActivity onCreate");
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cm_wap_order);
        // initData calls finish() when chargeInfo is not valid JSON. isFinishing() is therefore
        // checked before any view lookup or initView, which would otherwise read info objects that
        // were never set.
        if (getIntent() != null) {
            CMLog.printLog("CMWapOrderActivity onCreate 1111");
            initData(getIntent().getExtras());
        }
        if (isFinishing()) {
            return;
        }

        backImage = (ImageView) findViewById(R.id.cm_order_back);
        bookNameText = (TextView) findViewById(R.id.order_bookname_msg);
        chapterText = (TextView) findViewById(R.id.order_chapter_msg);
        balanceText = (TextView) findViewById(R.id.user_balance_msg);
        chapterPriceText = (TextView) findViewById(R.id.chapter_price);
        chooseChapterLayout = (LinearLayout) findViewById(R.id.choose_order_chapter_layout);
        orderChoiceGridView = (NoScrollGridView) findViewById(R.id.order_choice_gridview);

        autoBuyLayout = (LinearLayout) findViewById(R.id.auto_buy_layout);

        autoBuyCheckBox = (CheckBox) findViewById(R.id.auto_buy_checkbox);
        autoBuyText = (TextView) findViewById(R.id.auto_buy_text);
        autoBuyTipText = (TextView) findViewById(R.id.cancle_auto_buy_tip);
        confirmButton = (Button) findViewById(R.id.order_confirm_btn);
        subchapterBookNameText = (TextView) findViewById(R.id.subchapter_order_bookname);
        subchapterLayout = (LinearLayout) findViewById(R.id.subchapter_order_chapter_layout);
        initView();
    }

    private void initData(Bundle args) {
        CMLog.printLog("CMWapOrderActivity initData 1111");
        String orderChapter, book;

        // The data extra is deserialised back into the event. onSaveInstanceState writes the same
        // key with serializeOrderEvent.
        orderData = CMLog.parseOrderEvent(args.getString("data"));
        try {
            // chargeInfo holds a JSON object whose chargeData, chargeMode and CMWapSpace strings
            // are parsed separately below. optString yields an empty string for a missing key
            // rather than throwing.
            JSONObject jsonObject = new JSONObject(orderData.chargeInfo);
            CMLog.printLog("CMWapOrderActivity initData json=" + jsonObject);
            orderChapter = jsonObject.optString("chargeData");
            chargeMode = jsonObject.optString("chargeMode");
            book = jsonObject.optString("CMWapSpace");
        } catch (Exception e) {
            // A JSON failure closes the activity before any info object is parsed. Callers check
            // isFinishing() before touching views.
            finish();
            return;
        }
        orderInfo = CMLog.parseOrderInfo(orderChapter);
        bookInfo = CMLog.parseBookInfo(orderData.bookData);
        cmWapSpace = CMLog.parseWapSpace(book);

        // The balance text becomes ticketPrice, the figure every chapter purchase is compared
        // against.
        ticketPrice = parsePrice(cmWapSpace.balance);

        CMLog.printLog("CMWapOrderActivity initData mCmWapOrderInfo=" + orderInfo);
        CMLog.printLog("CMWapOrderActivity initData mCmWapBookInfo=" + bookInfo);
        CMLog.printLog("CMWapOrderActivity initData mCmWapSpace=" + cmWapSpace);
        CMLog.printLog("CMWapOrderActivity initData mTicketPrice=" + ticketPrice);

    }

    /**
     * 显示书名和用户余额信息, 根据收费模式加载不同的布局
     */
    private void initView() {
        CMLog.printLog("CMWapOrderActivity initView");
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        balanceText.setText(cmWapSpace.balance + "书券");
        bookNameText.setText(bookInfo.bookName);
        // A null buyMode is mapped to empty text, because switching on a null string throws.
        // Values other than 0 to 3 set up no order layout, but the back and auto-buy listeners are
        // still attached.
        switch (bookInfo.buyMode == null ? "" : bookInfo.buyMode) {
            case "0":
                CMLog.printLog("CMWapOrderActivity initView BUY_MODE_FREE");
                // Mode 0 closes the sheet at once, without attaching any listeners.
                finish();
                return;
            case "1":
                CMLog.printLog("CMWapOrderActivity initView BUY_MODE_WHOLE");
                showWholeOrder();
                break;

            case "2":
            case "3":
                CMLog.printLog("CMWapOrderActivity initView BUY_MODE_CHAPTER BUY_MODE_WORD");
                showChapterOrder();
                break;
        }
        backImage.setOnClickListener(new BackClickListener(this));
        autoBuyCheckBox.setOnCheckedChangeListener(new AutoBuyCheckListener(this));
        putItemTag(R.id.back_btn, "back_btn");
    }

    /**
     * Returns the first entry flagged selected. It returns null when the list is empty or nothing
     * is selected, and confirmChapterOrder does nothing in that case.
     */
    public OrderLevel getCurrentChooseLevel() {
        CMLog.printLog("CMWapOrderActivity getCurrentChooseLeverInfo");
        if (orderLevels == null || orderLevels.size() == 0) {
            CMLog.printLog("CMWapOrderActivity getCurrentChooseLeverInfo 1111");
            return null;
        }
        for (OrderLevel info : orderLevels) {
            if (info.selected) {
                CMLog.printLog("CMWapOrderActivity getCurrentChooseLeverInfo info=" + info);
                return info;
            }
        }
        CMLog.printLog("CMWapOrderActivity getCurrentChooseLeverInfo 22222");
        return null;
    }

    /**
     * 根据当前索引,设置当前显示的订购档位
     *
     * @param index
     */
    final void showOrderLevel(int index) {
        CMLog.printLog("CMWapOrderActivity setCurrentChoosedOrderToView");
        // An index past the end leaves the labels and selection flags unchanged.
        if (index >= orderLevels.size()) {
            CMLog.printLog("CMWapOrderActivity setCurrentChoosedOrderToView 1111");
            return;
        }
        autoBuyTipText.setText("可在 \"阅读设置-更多设置-购买设置\" 中取消自动购买");
        autoBuyText.setText(getResources().getString(R.string.str_subchapter_auto_buy_one_chapter));
        // The auto-buy row and tip are hidden first and shown again only when the chosen level
        // covers one chapter, the same case in which confirmChapterOrder records auto-buy.
        autoBuyLayout.setVisibility(View.GONE);
        autoBuyTipText.setVisibility(View.GONE);
        List<OrderLevel> newOrderLevelList = new ArrayList<>();
        for (int i = 0; i < orderLevels.size(); i++) {
            OrderLevel info = orderLevels.get(i);
            if (i == index) {
                chapterText.setText("共" + info.chapterCount + "章");
                chapterPriceText.setText(info.price + "书券");
                if (info.chapterCount == 1) {
                    autoBuyLayout.setVisibility(View.VISIBLE);
                    // Example: with levels 1, 10 and 20 and index 0, the row appears, and the tip
                    // appears as well while autoBuyTipVisible is true. With index 1 the label
                    // reads 共10章 and both stay hidden.
                    if (autoBuyTipVisible) {
                        autoBuyTipText.setVisibility(View.VISIBLE);
                    } else {
                        autoBuyTipText.setVisibility(View.GONE);
                    }
                }
                info.selected = true;
            } else {
                info.selected = false;
            }
            newOrderLevelList.add(info);
        }
        // Clearing and refilling keeps orderLevels as the same list object that was passed to
        // OrderLevelAdapter, with the entries in the same order and their flags updated.
        orderLevels.clear();
        orderLevels.addAll(newOrderLevelList);
        CMLog.printLog("CMWapOrderActivity setCurrentChoosedOrderToView mOrderLevelList=" + orderLevels);
    }

    @Override
    public void finish() {
        super.finish();
        if (position != null && "endpage".equals(position)) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display displayMetrics = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window is resized to 90% of the display width and centred. For example, a
        // 1080-pixel-wide display gives a width of 972.
        p.width = (int) (displayMetrics.getWidth() * 0.9);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * BackFinishEvent closes the sheet with the reverse slide, while FinishEvent below closes it
     * with the default animation.
     */
    public void onEventBackgroundThread(BackFinishEvent event) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    public void onEventBackgroundThread(FinishEvent event) {
        finish();
    }

    /**
     * 整本收费时, 处理订购界面
     */
    private void showWholeOrder() {
        CMLog.printLog("CMWapOrderActivity handlerWholeOrder");
        chooseChapterLayout.setVisibility(View.GONE);
        autoBuyLayout.setVisibility(View.GONE);
        // The whole-book layout hides chapter choice and auto-buy, and unchecks the box so no
        // auto-buy state carries into this mode.
        autoBuyCheckBox.setChecked(false);
        orderChoiceGridView.setVisibility(View.GONE);
        autoBuyTipText.setVisibility(View.GONE);
        chapterText.setText("全本");
        chapterPriceText.setText(bookInfo.price + "书券");
        confirmButton.setOnClickListener(new WholeOrderConfirmListener(this));
    }

    /**
     * 处理按字收费和按章收费的情况
     */
    private void showChapterOrder() {
        CMLog.printLog("CMWapOrderActivity handlerChapterOrder");
        // Without chapter order info, a single chapter at bookInfo.price is offered through
        // ChapterOrderConfirmListener instead of the level grid.
        if (orderInfo != null) {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrder 1111");
            buildChapterOrders();
        } else {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrder 22222");
            chooseChapterLayout.setVisibility(View.GONE);
            autoBuyLayout.setVisibility(View.GONE);
            autoBuyCheckBox.setChecked(false);
            orderChoiceGridView.setVisibility(View.GONE);
            autoBuyTipText.setVisibility(View.GONE);
            chapterText.setText("共1章");
            chapterPriceText.setText(bookInfo.price + "书券");
            confirmButton.setOnClickListener(new ChapterOrderConfirmListener(this));
        }
    }

    /**
     * 单章购买响应
     */
    final void confirmChapterOrder() {
        CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrderConfirm 1111");
        // Nothing happens when no level is selected: no purchase, no recharge, no finish.
        OrderLevel info = getCurrentChooseLevel();
        if (info == null) {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrderConfirm 2222");
            return;
        }
        // 如果选中了自动购买,并且订阅的是一章,则改变设置
        if (autoBuyCheckBox.isChecked() && info.chapterCount == 1) {
            // Reached only when the box is checked and the selected level covers one chapter. The
            // book's ids and name are then recorded with addAutoBuy.
            CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrderConfirm 3333");
            if (autoBuyCheckBox.isChecked()) {
                CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrderConfirm 4444");
                CmWapAutoBuyInfo cmWapAutoBuyInfo = new CmWapAutoBuyInfo();
                cmWapAutoBuyInfo.bookId = bookInfo.bookId;
                cmWapAutoBuyInfo.cmBookId = bookInfo.cmBookId;
                cmWapAutoBuyInfo.bookname = bookInfo.bookName;
                CMLog.addAutoBuy(cmWapAutoBuyInfo);
            } else {
                CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrderConfirm 55555");
                CmWapAutoBuyInfo cmWapAutoBuyInfo = new CmWapAutoBuyInfo();
                cmWapAutoBuyInfo.bookId = bookInfo.bookId;
                cmWapAutoBuyInfo.cmBookId = bookInfo.cmBookId;
                cmWapAutoBuyInfo.bookname = bookInfo.bookName;
                CMLog.removeAutoBuy(cmWapAutoBuyInfo);
            }
        }
        // 如果书券不够,则去充值
        if (ticketPrice < info.price) {
            // Only a strictly smaller balance triggers recharge. For example, a balance of 8
            // against a price of 12 opens the recharge page, while a balance of 12 buys.
            startRecharge();
            finish();
        } else {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrderConfirm 666666");
            try {
                // The chosen level's path is appended to the fixed host and stored as buyUrl
                // inside chargeInfo. The updated orderData is then posted on the event bus. If the
                // JSON step throws, nothing is posted but the sheet still finishes.
                JSONObject jsonObject = new JSONObject(orderData.chargeInfo);
                jsonObject.put("buyUrl", "http://wap.obletec.com" + info.url);
                orderData.chargeInfo = jsonObject.toString();
                mEvent.post(orderData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            // The price is recorded as text, so a parsed 12 becomes "12.0".
            StatsAgent.onEvent(this, "book", "purchase", bookInfo.bookName, info.price + "", bookInfo.bookId, null);
        }
    }

    /**
     * 组合章节订购按钮配置, 包括processing, 档位按钮显示, 初始化grid等等
     */
    private void buildChapterOrders() {
        CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrder 11111");
        // Chapter orders start with auto-buy checked. It only takes effect when a one-chapter
        // level is confirmed.
        autoBuyCheckBox.setChecked(true);
        orderLevels.clear();
        orderLevels = new ArrayList<>();
        // A level missing either its URL or its price is dropped, so the list can hold zero to
        // three entries.
        if (!TextUtils.isEmpty(orderInfo.oneChapterUrl) && !TextUtils.isEmpty(orderInfo.oneChapterPrice)) {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrder 22222");
            OrderLevel level1 = new OrderLevel();
            level1.msg = orderInfo.oneChapterMsg;
            level1.price = parsePrice(orderInfo.oneChapterPrice);
            level1.url = orderInfo.oneChapterUrl;
            level1.chapterCount = 1;
            level1.selected = false;
            orderLevels.add(level1);
        }
        if (!TextUtils.isEmpty(orderInfo.tenChapterUrl) && !TextUtils.isEmpty(orderInfo.tenChapterPrice)) {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrder 333333");
            OrderLevel level2 = new OrderLevel();
            level2.msg = orderInfo.tenChapterMsg;
            level2.price = parsePrice(orderInfo.tenChapterPrice);
            level2.url = orderInfo.tenChapterUrl;
            level2.chapterCount = 10;
            level2.selected = false;
            orderLevels.add(level2);
        }
        if (!TextUtils.isEmpty(orderInfo.twentyChapterUrl) && !TextUtils.isEmpty(orderInfo.twentyChapterPrice)) {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrder 44444");
            OrderLevel level3 = new OrderLevel();
            level3.msg = orderInfo.twentyChapterMsg;
            level3.price = parsePrice(orderInfo.twentyChapterPrice);
            level3.url = orderInfo.twentyChapterUrl;
            level3.chapterCount = 20;
            level3.selected = false;
            orderLevels.add(level3);
        }
        // The first available level starts selected, which also fills the chapter count and price
        // labels.
        if (orderLevels.size() > 0) {
            CMLog.printLog("CMWapOrderActivity handlerChapterOrderBuyOrder 555555");
            showOrderLevel(0);
        }
        // With exactly one level the chooser is hidden. With zero or several levels it is shown,
        // backed by the adapter and the item click listener.
        if (orderLevels.size() == 1) {
            chooseChapterLayout.setVisibility(View.GONE);
        } else {
            chooseChapterLayout.setVisibility(View.VISIBLE);
            orderLevelAdapter = new OrderLevelAdapter(orderLevels, this);
            orderChoiceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            orderChoiceGridView.setAdapter(orderLevelAdapter);
            orderChoiceGridView.setOnItemClickListener(new OrderItemClickListener(this));
        }
        confirmButton.setOnClickListener(new BuyOrderConfirmListener(this));
    }

    final void startRecharge() {
        CMLog.printLog("CMWapOrderActivity startChange 11111");
        Intent intent = new Intent();
        final String url = "http://wap.obletec.com/r/p/choosemoney.jsp?vt=3";
        // Parameters from getUrlParams() are joined with & because the base URL already has a
        // query string. The ? branch covers a base URL without one.
        final String fullUrl = url.contains("?") ? (url + "&" + CMLog.getUrlParams()) : (url + "?" + CMLog.getUrlParams());
        intent.putExtra("url", fullUrl);
        intent.putExtra("isFullUrl", true);
        intent.putExtra("isGoBack", false);
        intent.putExtra("showSearch", false);
        intent.putExtra("showHome", false);
        intent.setClass(this, CustomWebviewActivity.class);
        // Opens the recharge page in CustomWebviewActivity as a full URL with request code 100,
        // with the isGoBack, showSearch and showHome extras set to false.
        startActivityForResult(intent, 100);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        CMLog.printLog("CMWapOrderActivity onSaveInstanceState");
        // orderData is serialised under the data key, the same key and format that initData reads.
        outState.putString("data", CMLog.serializeOrderEvent(orderData));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CMLog.printLog("CMWapOrderActivity onNewIntent 1111");
        if (intent != null) {
            CMLog.printLog("CMWapOrderActivity onNewIntent 2222");
            // setIntent makes later getIntent() calls see the new extras. The data is then
            // reparsed, and the view is rebuilt unless parsing closed the activity.
            setIntent(intent);
            initData(intent.getExtras());
        }
        if (isFinishing()) {
            return;
        }
        initView();
    }

}
