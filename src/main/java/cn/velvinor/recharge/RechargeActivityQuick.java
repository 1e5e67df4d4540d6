/*
 * Runs the recharge screen for a book order: it reads the order JSON from the launching intent,
 * asks PaymentManager for payment channels, and lets the user pick a channel, an option and, for
 * cards, a card number and password. Channel buttons are built by showChannelList from
 * buildChannelMap, and showChannel or showChannelOptions fills in the options for the chosen
 * channel index. Payments go through submitPayment, or through an external screen whose outcome
 * arrives in onActivityResult. Codes 1 and 2 start a polling phase through scheduleQueryTask and a
 * delayed handler message; other codes go to showPayResult or a toast. Fields such as
 * selectedIndex, selectedPackIndex, resultCode and paymentUrl are shared state read and written by
 * these methods and by the helper listeners built with this activity. close() broadcasts the final
 * outcome and finishes.
 */
package cn.velvinor.recharge;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webview.CustomClientToWeb;
import cn.velvinor.ui.LoadingDialog;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.iyd.AppUtil;
import cn.velvinor.bookcity.ListUtil;
import cn.velvinor.user.UserManager;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.pullview.DensityUtil;
import cn.velvinor.member.MemberEntryView;
import cn.velvinor.member.MemberEntryInfo;
import cn.velvinor.dlwholebook.FullDownloadView;
import cn.velvinor.dlwholebook.FullDownloadEntryInfo;
import cn.velvinor.bookdownload.pay.BookDownloadPayInfo;
import cn.velvinor.paymgr.core.PaymentManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private, so the helper listener, callback and handler classes in this
 * package that receive this activity can read and change them directly.
 */
public class RechargeActivityQuick extends IydBaseActivity {
    LoadingDialog loadingDialog;
    PaymentManager paymentManager;
    ChannelData channelData;
    ScrollView scrollView;
    private LinearLayout carrierButtonContainer;
    private TextView carrierTipView;
    Map optionsMap;
    String orderId;
    private LinearLayout optionButtonContainer, payInfoLayout, cardLayout, mainLayout, smsLayout, loadingLayout, resultLayout, resultDetailLayout, resultButtonsLayout;
    private FrameLayout fullFrame, altFrame;
    private RelativeLayout tipLayout;
    private TextView userNameView;
    TextView remainView, messageView, boundPhoneView, rebindHintView;
    /**
     * selectedPackIndex picks the ChannelOption inside the channel at selectedIndex.
     * selectedCardIndex picks the item within that option's items array in submitCard, and must
     * stay inside that array.
     */
    int selectedCardIndex, selectedPackIndex;
    EditText cardNumberInput, cardPasswordInput;
    Button confirmCardButton, cancelCardButton;
    String fromPoint, toPoint;
    String chapterCountText, rechargeInfoJson;
    /**
     * Decides the result close() reports: true sends -1, false sends 0.
     */
    boolean paymentSucceeded;
    RelativeLayout resultView;
    ImageView resultIcon;
    TextView resultTitleView;
    Button retryButton, otherMethodButton;
    /**
     * paymentUrl and paymentParams keep the last submission so retryPendingPayment can resend it.
     */
    String paymentUrl;
    Map paymentParams;
    /**
     * Drives showPayResult: 0, 2 and -2 each get their own result layout, and any other value
     * falls back to the channel screen.
     */
    int resultCode;
    private TextView smsHintView;
    private TextView descView;
    private TextView resultSubTipView;
    private ImageButton backButton;
    ListView optionList;
    ProgressBar loadingBar, refreshBar;
    GridView cardGrid, digitalGrid;
    ExpandableHeightGridView packGrid;
    TextView pointLabelView;
    Button cardSubmitButton;
    Button smsButton, refreshButton;
    Button rebindButton;
    private Button pay;
    LinearLayout cardPanel;
    int selectedIndex;
    boolean queryPending;
    /**
     * Absolute time in milliseconds, set as now plus the option's query delay; isQueryExpired
     * compares the clock against it.
     */
    long queryDeadline;
    String message;
    private TextView bookNameView;
    private TextView titleView;
    TextView balanceView;
    private TextView chapterCountView, wordCountView;
    private TextView pointView;
    private TextView priceView;
    private TextView orderLabelView;
    private LinearLayout packTypeLayout;
    Button fullDownloadButton;
    String remainBalance, packType, bookTitle, wordCount, paperPrice;
    BookDownloadPayInfo payInfo;
    String pointText;
    /**
     * saveCarrierId looks for carrier substrings in this value in lower case, so with the empty
     * default nothing is saved.
     */
    String lastPayType = "";
    String billingUserInfoUrl = "http://s.bookstore.example/mobile/webServer/openBillingUserInfo";
    /**
     * While false, the single-column layout is used and altFrame is never looked up; every use of
     * altFrame is guarded by this flag because it stays null.
     */
    boolean useAltLayout = false;
    boolean payResultShown = false;
    /**
     * refresh() and verifyReceipt() pass 32 and 1691 as literals rather than reading these
     * constants, so editing a constant alone does not change what those requests send.
     */
    final int refreshRequestCode = 32;
    final int payRequestCode = 1690;
    final int queryRequestCode = 1691;
    final boolean useSimpleFlow = true;
    JfqNetService requestManager = null;
    String entryPosition = "";
    String boundPhone = "";
    String lastBoundPhone = "";
    String currentChannel = "";
    /**
     * Request parameters for loadChannels, filled in onCreate with "iydpay-data" and "user_id",
     * then cleared and nulled in onDestroy.
     */
    Map map = new HashMap();
    private int mRequestCode = 0;
    private MemberEntryInfo memberEntryInfo = new MemberEntryInfo();
    private FullDownloadEntryInfo fullDownloadEntryInfo = new FullDownloadEntryInfo();
    private LinearLayout cardEntryContainer = null;
    private LinearLayout memberEntryContainer = null;
    private LinearLayout fullDownloadContainer = null;
    boolean fullDownloadEnabled = false;
    long lastQueryTime = 0L;
    /**
     * These three receivers are registered at the end of onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wapPayReceiver = new WapPayReceiver(this);
    private final BroadcastReceiver bindMobileReceiver = new BindMobileReceiver(this);
    private final BroadcastReceiver alipayReceiver = new AlipayReceiver(this);
    final Handler mHandler = new ActivityHandler(this);
    int resultState = 1;
    ProgressDialog mProgressDialog = null;
    String receiptData = null;
    String mMessage = null;
    String resultTip1 = null;
    String resultTip2 = null;
    /**
     * At most one query task is pending at a time; scheduleQueryTask cancels the old task before
     * it schedules a new one.
     */
    private Timer queryTimer = null;
    private TimerTask queryTask = null;
    /**
     * Recomputed by buildChannelMap; it counts carrier channels and merged phone-bill channels,
     * and showChannel shows the carrier tab row only when it exceeds 1.
     */
    int visibleChannelCount = 0;

    /**
     * Wraps the config from buildWebConfig in a "jsonInfo" extra and opens CustomClientToWeb;
     * jsonInfo ends up as the ref parameter of the page URL, and a failed build sends an empty
     * string.
     */
    public static void openRechargeWeb(Context mContext, String jsonInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("jsonInfo", buildWebConfig(jsonInfo));
        intent.putExtras(bundle);
        intent.setClass(mContext, CustomClientToWeb.class);
        mContext.startActivity(intent);
    }

    /**
     * Clears the channel list and sets it to null before querying, so until PayCallback refills
     * it, readers must cope with null: getChannelCount returns 0 and getOption returns null
     * through their catches. isRefresh must be false before loadingDialog exists; onCreate calls
     * this before it creates the dialog.
     */
    final void loadChannels(Map map, boolean isRefresh) {
        if (channelData.channels != null) {
            channelData.channels.clear();
            channelData.channels = null;
        }
        if (isRefresh)
            loadingDialog.show();
        paymentManager.queryChannels(new PayCallback(this), map);
    }

    /**
     * Posts a message with what 524545 and arg1 = type to ActivityHandler after time milliseconds.
     * queryPending keeps isRefresh: onActivityResult passes true and refresh() passes false, both
     * with type 1 and 10 ms.
     */
    final void sendDelayedMessage(boolean isRefresh, int type, long time) {
        queryPending = isRefresh;

        Message msg = new Message();
        msg.what = 524545;
        msg.arg1 = type;
        mHandler.sendMessageDelayed(msg, time);
    }

    /**
     * showLoading with "" still shows the dialog, because showProgress only dismisses on null. The
     * url and params are stored before pay() so a later retry can reuse them.
     */
    final void submitPayment(String tempUrl, Map tempParams) {
        showLoading("");
        paymentUrl = tempUrl;
        paymentParams = tempParams;
        paymentManager.pay(this, paymentUrl, paymentParams);
    }

    /**
     * Must run after setContentView, because it looks up every view by id, attaches listeners,
     * parses dataString into the order fields, and then sets up the initial visibility.
     */
    private void initViews(String dataString) {
        // Becomes memberEntryInfo.show below; it turns false when payInfo is missing or has no
        // fullDownload flag.
        boolean enabled = true;
        optionButtonContainer = (LinearLayout) findViewById(R.id.channelButtonLayout);
        payInfoLayout = (LinearLayout) findViewById(R.id.payInfoLayout);
        cardLayout = (LinearLayout) findViewById(R.id.payInfoLayoutCard);
        smsLayout = (LinearLayout) findViewById(R.id.smsLayout);
        carrierButtonContainer = (LinearLayout) findViewById(R.id.carrier_layout);
        if (useAltLayout)
            altFrame = (FrameLayout) this.findViewById(R.id.alt_frame);
        fullFrame = (FrameLayout) findViewById(R.id.full_frame);
        titleView = (TextView) findViewById(R.id.header_title);
        carrierTipView = (TextView) findViewById(R.id.carrier_tip);
        resultSubTipView = (TextView) findViewById(R.id.result_subtip);
        userNameView = (TextView) findViewById(R.id.user_name);
        balanceView = (TextView) findViewById(R.id.balance);
        remainView = (TextView) findViewById(R.id.tvRefreshDate);
        bookNameView = (TextView) findViewById(R.id.bookName);
        orderLabelView = (TextView) findViewById(R.id.order_to);
        chapterCountView = (TextView) findViewById(R.id.chapterNumber);
        wordCountView = (TextView) findViewById(R.id.wordCount);
        pointView = (TextView) findViewById(R.id.yidpoint);
        priceView = (TextView) findViewById(R.id.paperPrice);
        boundPhoneView = (TextView) findViewById(R.id.tvBoundSafePhone2);
        rebindHintView = (TextView) findViewById(R.id.tip);
        rebindButton = (Button) findViewById(R.id.bind_btn);
        messageView = (TextView) findViewById(R.id.msgInfo);
        messageView.setVisibility(View.INVISIBLE);
        packTypeLayout = (LinearLayout) findViewById(R.id.packTypeLayout);
        tipLayout = (RelativeLayout) findViewById(R.id.tipLayout);
        resultLayout = (LinearLayout) findViewById(R.id.result_hd);
        smsHintView = (TextView) findViewById(R.id.smsHintTxt);
        descView = (TextView) findViewById(R.id.desc);
        optionList = (ListView) findViewById(R.id.optionList);
        loadingBar = (ProgressBar) findViewById(R.id.userInfoLoadingBar);
        refreshBar = (ProgressBar) findViewById(R.id.progress);
        packGrid = (ExpandableHeightGridView) findViewById(R.id.option_pack);
        packGrid.setExpanded(true);
        cardGrid = (GridView) findViewById(R.id.cardGrid);
        digitalGrid = (GridView) findViewById(R.id.digitalGrid);
        pointLabelView = (TextView) findViewById(R.id.point_label);
        cardNumberInput = (EditText) findViewById(R.id.cardNumber);
        cardPasswordInput = (EditText) findViewById(R.id.cardPassword);
        cardSubmitButton = (Button) findViewById(R.id.btnCardSubmit);
        confirmCardButton = (Button) findViewById(R.id.confirmCard);
        cancelCardButton = (Button) findViewById(R.id.cancelCard);
        pay = (Button) findViewById(R.id.pay);
        cardPanel = (LinearLayout) findViewById(R.id.payfinNotice);
        pay.setOnClickListener(new PayClickListener(this));
        confirmCardButton.setOnClickListener(new CardSubmitListener(this));
        cancelCardButton.setOnClickListener(new CardCancelListener(this));
        cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
        cardPasswordInput.addTextChangedListener(new SideBarListener(this));
        mainLayout = (LinearLayout) findViewById(R.id.thirdChannelLayout);
        mainLayout.setVisibility(View.VISIBLE);
        scrollView = (ScrollView) findViewById(R.id.mainScrollView);
        resultView = (RelativeLayout) findViewById(R.id.resultLayout);
        resultIcon = (ImageView) findViewById(R.id.resultIcon);
        resultTitleView = (TextView) findViewById(R.id.resultTitle);
        retryButton = (Button) findViewById(R.id.btnRetry);
        otherMethodButton = (Button) findViewById(R.id.otherMethod);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        resultDetailLayout = (LinearLayout) findViewById(R.id.result_layout);
        resultButtonsLayout = (LinearLayout) findViewById(R.id.result_buttons_layout);
        smsButton = (Button) findViewById(R.id.sms);
        smsButton.setOnClickListener(new GridScrollListener(this));
        refreshButton = (Button) findViewById(R.id.refreshRequest);
        refreshButton.setOnClickListener(new GridItemListener(this));
        backButton = (ImageButton) this.findViewById(R.id.back);
        this.backButton.setOnClickListener(new BackClickListener(this));
        fullDownloadButton = ((Button) findViewById(R.id.download_button));
        // The download button ends up hidden on both paths; the test only decides whether enabled
        // stays true.
        if (payInfo != null && payInfo.fullDownload)
            fullDownloadButton.setVisibility(View.GONE);
        else{
            fullDownloadButton.setVisibility(View.GONE);
            enabled = false;
        }
        fullDownloadButton.setOnClickListener(new FullDownloadClickListener(this));

        cardEntryContainer = (LinearLayout) findViewById(R.id.login_member_layout);
        memberEntryContainer = (LinearLayout) findViewById(R.id.user_member_layout);

        // Any missing required key throws and skips the remaining assignments in this block,
        // leaving those fields null while the view setup below still runs.
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            // toString(1) gives the nested object as text indented by one space; onCreate sends
            // that text as "iydpay-data".
            rechargeInfoJson = jsonObject.getJSONObject("rechareInfo").toString(1);
            remainBalance = jsonObject.getString("remain");
            // Tag 192 takes the first element of the "orders" array, and every other tag reads a
            // single "order" object.
            int tag = jsonObject.getInt("tag");
            JSONObject order;
            if (tag == 192)
                order = jsonObject.getJSONArray("orders").getJSONObject(0);
            else
                order = jsonObject.getJSONObject("order");
            fromPoint = order.getString("from");
            toPoint = order.getString("to");
            pointText = order.getString("pointStr");
            wordCount = order.getString("wordCount");
            // For tag 201 the word count joins the title: bookName "X" with wordCount "12万" gives
            // "X ( 12万)".
            if (tag == 201) {
                StringBuilder sb = new StringBuilder();
                bookTitle = sb.append(order.getString("bookName")).append(" ( ").append(wordCount).append(")").toString();
            } else
                bookTitle = order.getString("bookName");
            // For example, size "30" gives "共30章".
            chapterCountText = new StringBuilder("共").append(order.getString("size")).append("章").toString();
            packType = order.getString("packType");
            message = jsonObject.getString("msg");
            // optJSONObject returns null when the key is absent, so memberEntryInfo keeps its
            // defaults.
            JSONObject memberEntryInfoJson = jsonObject.optJSONObject("memberEntryInfo");
            if (memberEntryInfoJson != null) {
                memberEntryInfo.show = enabled;
                memberEntryInfo.title = memberEntryInfoJson.optString("title");
                memberEntryInfo.type = memberEntryInfoJson.optString("style");
                memberEntryInfo.subTitle1 = memberEntryInfoJson.optString("subTitle1");
                memberEntryInfo.subTitle2 = memberEntryInfoJson.optString("subTitle2");
            }
            // The full-download block has its own catch, so a missing "fullDownloadEntryInfo" key
            // does not stop wordCount and paperPrice from being read afterwards.
            if (tag == 192) {
                try {
                    JSONObject json = jsonObject.getJSONObject("fullDownloadEntryInfo");
                    if (json != null) {
                        fullDownloadEntryInfo.show = json.optBoolean("showFullDownloadEntry");
                        fullDownloadEntryInfo.title = json.optString("title");
                        fullDownloadEntryInfo.type = json.optString("style");
                        fullDownloadEntryInfo.price = json.optString("price");
                        fullDownloadEntryInfo.point = json.optString("point");
                        fullDownloadEntryInfo.subTitle1 = json.optString("subTitle1");
                        fullDownloadEntryInfo.subTitle2 = json.optString("subTitle2");
                        if (payInfo != null)
                            fullDownloadEntryInfo.payData = payInfo.payData;
                        fullDownloadEntryInfo.payInfo = payInfo;
                        fullDownloadEntryInfo.requestCode = mRequestCode;
                        // Full download is offered only when payInfo exists and the server flag is
                        // true; the same value is copied into memberEntryInfo.fullDownloadShown.
                        if (payInfo != null && fullDownloadEntryInfo.show) {
                            fullDownloadEnabled = true;
                            memberEntryInfo.fullDownloadShown = fullDownloadEnabled;
                        } else {
                            fullDownloadEnabled = false;
                            memberEntryInfo.fullDownloadShown = fullDownloadEnabled;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            wordCount = order.getString("wordCount");
            paperPrice = order.getString("paperPrice");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        userNameView.setText(UserManager.getUSER());
        balanceView.setText(remainBalance);
        remainView.setText(remainBalance);
        bookNameView.setText(bookTitle);
        messageView.setText(message);
        rebindButton.setOnClickListener(new HelpTouchListener(this));
        // Both paths set the same label; only the pack-type row differs, and it is hidden for
        // "full" orders.
        if ("full".equals(packType)) {
            orderLabelView.setText("订购图书：");
            packTypeLayout.setVisibility(View.GONE);
        } else {
            orderLabelView.setText("订购图书：");
            packTypeLayout.setVisibility(View.VISIBLE);
        }
        chapterCountView.setText(chapterCountText);
        // An empty word count hides the view; otherwise "12万" is shown as "(12万)".
        if (TextUtils.isEmpty(wordCount)) {
            wordCountView.setVisibility(View.GONE);
        } else {
            wordCountView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            wordCountView.setText(sb.append("(").append(wordCount).append(")").toString());
        }
        pointView.setText(pointText);
        if (TextUtils.isEmpty(paperPrice)) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(paperPrice);
            // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the paper price is drawn struck through;
            // OR-ing keeps the existing paint flags.
            priceView.setPaintFlags(priceView.getPaintFlags() | 16);
        }
        // Starts with the pay panels, result areas and tip hidden, and the title empty, until
        // showChannelList or showChannel reveals them.
        payInfoLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        resultButtonsLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        titleView.setText("");
    }

    /**
     * Shows the pay screen for the channel at index. It dismisses any progress dialog, disables
     * that channel's top button and picks an option style. It then uses one of three layouts:
     * carrier tabs for carrier or merged channels when more than one channel is visible, an option
     * list for sms and option-list channels, or a card grid for card channels.
     */
    final void showChannel(int index) {
        int i;
        showProgress(null);
        payResultShown = false;
        resultView.setVisibility(View.GONE);
        payInfoLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        resultButtonsLayout.setVisibility(View.GONE);
        if (useAltLayout) {
            fullFrame.setVisibility(View.GONE);
            altFrame.setVisibility(View.VISIBLE);
        } else
            fullFrame.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.select_pay_method));
        getVisibleChannelCount();
        optionButtonContainer.setVisibility(View.VISIBLE);
        // Buttons carry the tag "button" plus their channel index, as set in showChannelList, so
        // index 2 disables "button2" and re-enables the rest. This loop needs channels to be
        // non-null, and indexes with no button are skipped.
        for (i = 0; i < channelData.channels.size(); i++) {
            View view = optionButtonContainer.findViewWithTag((new StringBuilder("button")).append(i).toString());
            if (view != null)
                view.setEnabled(index != i);
        }
        selectedIndex = index;
        PayChannel payChannel;
        // i is reused here as the option style passed to ChannelOptionAdapter: carrier types take
        // the channel's optionStyle, and every other type gets -1.
        if (channelData.channels == null || channelData.channels.get(index) == null) {
            i = -1;
        } else {
            payChannel = (PayChannel) channelData.channels.get(index);
            currentChannel = payChannel.channelType;
            if (currentChannel.equals("iap") || currentChannel.equals("iap-rlw")) {
                i = payChannel.optionStyle;
            } else if (currentChannel.equals("unicom_vac")) {
                i = payChannel.optionStyle;
            } else if (currentChannel.equals("telecom-app")) {
                i = payChannel.optionStyle;
            } else {
                i = -1;
            }
            // The bound-phone row and the rebind button appear only for the sms channel when
            // boundPhone is non-empty.
            if (currentChannel.equals("sms") && !TextUtils.isEmpty(boundPhone)) {
                boundPhoneView.setVisibility(View.VISIBLE);
                rebindHintView.setVisibility(View.GONE);
                rebindButton.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                boundPhoneView.setText(sb.append("当前绑定的手机号：").append(boundPhone).toString());
                rebindButton.setText("重新绑定");
            } else {
                boundPhoneView.setVisibility(View.GONE);
                rebindHintView.setVisibility(View.GONE);
                rebindButton.setVisibility(View.GONE);
            }
        }
        // The carrier tab layout needs more than one visible channel and either a carrier type or
        // a channel that buildChannelMap marked as merged.
        if (visibleChannelCount > 1 && (channelData.isCarrierChannel(currentChannel) || ((PayChannel) channelData.channels.get(index)).merged)) {
            smsLayout.setVisibility(View.GONE);
            optionList.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            smsHintView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            carrierButtonContainer.setVisibility(View.VISIBLE);
            carrierTipView.setVisibility(View.VISIBLE);
            carrierButtonContainer.removeAllViews();
            LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.MATCH_PARENT);
            if (channelData.channels != null && channelData.channels.size() > 0) {
                int channelCount = channelData.channels.size();
                Map carrierMap = new LinkedHashMap();
                // The starting carrier is channelData.defaultCarrierId, overridden below by the
                // per-user value saved by saveCarrierId under the key package name + user +
                // "carrierId".
                String carrierIdTemp = channelData.defaultCarrierId;
                PayChannel payChannel1;

                // One tab is built per carrier or merged channel. carrierMap maps a carrier kind
                // to a channel index in insertion order; if two channels share a kind, put keeps
                // the first position but stores the later index.
                for (int j = 0; j < channelCount; j++) {
                    payChannel1 = (PayChannel) channelData.channels.get(j);
                    if (payChannel1 != null) {
                        if ("iap".equals(payChannel1.payType) || "unicom_vac".equals(payChannel1.payType) || "telecom-app".equals(payChannel1.payType) || "iap-rlw".equals(payChannel1.payType) || payChannel1.merged) {
                            Button carrierChannelButton = new Button(RechargeActivityQuick.this);
                            // A merged channel whose payType contains none of these substrings
                            // still gets a tab, but with no text and no carrierMap entry.
                            if (payChannel1.payType.indexOf("iap") >= 0) {
                                carrierChannelButton.setText("中国移动");
                                carrierMap.put("iap", Integer.valueOf(j));
                            } else if (payChannel1.payType.indexOf("unicom") >= 0) {
                                carrierChannelButton.setText("中国联通");
                                carrierMap.put("unicom_vac", Integer.valueOf(j));
                            } else if (payChannel1.payType.indexOf("telecom") >= 0) {
                                carrierChannelButton.setText("中国电信");
                                carrierMap.put("telecom-app", Integer.valueOf(j));
                            }
                            carrierChannelButton.setBackgroundResource(R.drawable.carrierbtn_bg);
                            carrierChannelButton.setTextColor(-15198441);
                            carrierChannelButton.setTag(Integer.valueOf(j));
                            carrierChannelButton.setTextSize(14.0F);
                            carrierChannelButton.setGravity(Gravity.CENTER);
                            carrierChannelButton.setOnClickListener(new LastReadHandler(this, j));
                            carrierButtonContainer.addView(carrierChannelButton);
                            // addView has already given the button LinearLayout params, and weight
                            // 1 makes the tabs share the row width equally; each tab is followed
                            // by a 1-pixel separator.
                            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) carrierChannelButton.getLayoutParams();
                            linearLayoutParams.weight = 1.0F;
                            View separatorView = new View(RechargeActivityQuick.this);
                            separatorView.setLayoutParams(linearLayoutParams1);
                            separatorView.setBackgroundColor(-2894893);
                            carrierButtonContainer.addView(separatorView);
                        }
                    }
                }
                if (!TextUtils.isEmpty(BeldeRixApp.iydSysService.getString((new StringBuilder(String.valueOf(getPackageName()))).append(UserManager.getUSER())
                        .append("carrierId").toString(), "")))
                    carrierIdTemp = BeldeRixApp.iydSysService.getString(
                            (new StringBuilder(String.valueOf(getPackageName()))).append(UserManager.getUSER()).append("carrierId").toString(),
                            "");
                int carrierId;
                // The saved value is compared with three fixed identifier strings, each tied to
                // one carrier kind, and it is honoured only if that kind has a tab.
                if ("2899bdf5-807f-e6ba-a9b4-19e191632064".equals(carrierIdTemp) && carrierMap.containsKey("iap")) {
                    carrierId = (Integer) carrierMap.get("iap");
                } else if ("adfa794d-beac-9a4b-b16b-848a2111442a".equals(carrierIdTemp) && carrierMap.containsKey("unicom_vac")) {
                    carrierId = (Integer) carrierMap.get("unicom_vac");
                } else if ("6f559c94-34ec-1f80-f1f1-29dd83dc0abf".equals(carrierIdTemp) && carrierMap.containsKey("telecom-app")) {
                    carrierId = (Integer) carrierMap.get("telecom-app");
                } else {
                    carrierId = -1;
                }
                // Falls back to the first tab in channel order. With no tabs, carrierId stays -1,
                // and showChannelOptions returns at once because getOption yields null.
                if (carrierId == -1) {
                    Iterator iterator = carrierMap.values().iterator();
                    if (iterator.hasNext())
                        carrierId = (Integer) iterator.next();
                }
                showChannelOptions(carrierId);
            }
        } else if (currentChannel.equals("sms") || channelData.isOptionListChannel(currentChannel)) {
            smsLayout.setVisibility(View.GONE);
            optionList.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            carrierButtonContainer.setVisibility(View.GONE);
            carrierTipView.setVisibility(View.GONE);
            // This layout only ever shows the channel's first option, index 0.
            ChannelOption option = getOption(index, 0);
            if (option == null || option.items == null || option.items.length <= 0)
                return;
            String titles[] = new String[option.items.length];
            String subTitles[] = new String[option.items.length];
            for (int k = 0; k < titles.length; k++) {
                titles[k] = option.items[k].title;
                subTitles[k] = option.items[k].subTitle;
            }
            new ChannelOptionAdapter(RechargeActivityQuick.this, optionList, titles, subTitles, i);
            ListUtil.updateListView(optionList);
            optionList.setOnItemClickListener(new LastReadItemClickListener(this, option));
            if (memberEntryInfo.show) {
                fullDownloadEntryInfo.memberShown = true;
                memberEntryContainer.setVisibility(View.VISIBLE);
                cardEntryContainer.setVisibility(View.GONE);
                new MemberEntryView().show(memberEntryContainer, memberEntryContainer, memberEntryInfo, "recharge_quick", RechargeActivityQuick.this);
            } else {
                memberEntryContainer.setVisibility(View.GONE);
                cardEntryContainer.setVisibility(View.GONE);
                fullDownloadEntryInfo.memberShown = false;
            }
            fullDownloadContainer = ((LinearLayout) findViewById(R.id.full_download_layout));
            if (fullDownloadEnabled) {
                fullDownloadContainer.setVisibility(View.VISIBLE);
                new FullDownloadView().show(fullDownloadContainer, fullDownloadContainer, fullDownloadEntryInfo, "recharge_quick", RechargeActivityQuick.this);
            } else
                fullDownloadContainer.setVisibility(View.GONE);
            // With a single item, sms shows option.smsHint and other channels show that item's
            // desc. With several items, sms shows smsHint when present and other channels hide the
            // hint. CRLF pairs are turned into plain newlines before display.
            if (titles.length == 1) {
                smsHintView.setVisibility(View.VISIBLE);
                if (currentChannel.equals("sms")) {
                    if (option.smsHint != null) {
                        String smsHint = option.smsHint.replace("\r\n", "\n");
                        smsHintView.setText(smsHint);
                    }
                } else {
                    String smsHint = option.items[0].desc.replace("\r\n", "\n");
                    smsHintView.setText(smsHint);
                }
            } else if (currentChannel.equals("sms")) {
                if (option.smsHint != null) {
                    smsHintView.setVisibility(View.VISIBLE);
                    String smsHint = option.smsHint.replace("\r\n", "\n");
                    smsHintView.setText(smsHint);
                }
            } else
                smsHintView.setVisibility(View.GONE);
            if (option.desc != null) {
                String desc = option.desc.replace("\r\n", "\n");
                descView.setText(desc);
            }
        } else if (currentChannel.equals("recharge_cards") || currentChannel.equals("digital_cards")) {
            optionList.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            carrierButtonContainer.setVisibility(View.GONE);
            carrierTipView.setVisibility(View.GONE);
            smsHintView.setVisibility(View.GONE);
            cardGrid.setAdapter(new CardGridAdapter(this));
            if (memberEntryInfo.show) {
                memberEntryContainer.setVisibility(View.GONE);
                cardEntryContainer.setVisibility(View.VISIBLE);
                new MemberEntryView().show(cardEntryContainer, cardEntryContainer, memberEntryInfo, "recharge_quick", RechargeActivityQuick.this);
            } else {
                memberEntryContainer.setVisibility(View.GONE);
                cardEntryContainer.setVisibility(View.GONE);
            }
            fullDownloadContainer = ((LinearLayout) findViewById(R.id.full_download_layout));
            if (fullDownloadEnabled) {
                fullDownloadContainer.setVisibility(View.VISIBLE);
                new FullDownloadView().show(fullDownloadContainer, fullDownloadContainer, fullDownloadEntryInfo, "recharge_quick", RechargeActivityQuick.this);
            } else
                fullDownloadContainer.setVisibility(View.GONE);
            ListUtil.updateGridView(cardGrid);
            cardSubmitButton.setOnClickListener(new ShowEmptyTask(this));
            ChannelOption option = getOption(index, selectedPackIndex);
            if (option != null && option.desc != null) {
                String desc = option.desc.replace("\r\n", "\n");
                descView.setText(desc);
            }
        }
        // These run after every branch, including when no branch matched the channel type.
        ListUtil.updateScrollView(scrollView);
        hideKeyboard();
        highlightFailTip();
    }

    /**
     * Called with a channel index taken from a carrier tab. It fills the option list from that
     * channel's first option using the channel's own optionStyle, and then disables the tab whose
     * tag equals index.
     */
    final void showChannelOptions(int index) {
        ChannelOption option = getOption(index, 0);
        if (option == null || option.items == null || option.items.length <= 0)
            return;
        String titles[] = new String[option.items.length];
        String subTitles[] = new String[option.items.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = option.items[i].title;
            subTitles[i] = option.items[i].subTitle;
        }
        new ChannelOptionAdapter(this, optionList, titles, subTitles, ((PayChannel) channelData.channels.get(index)).optionStyle);
        ListUtil.updateListView(optionList);
        optionList.setOnItemClickListener(new ChannelItemClickListener(this, option));
        if (memberEntryInfo.show) {
            memberEntryContainer.setVisibility(View.VISIBLE);
            cardEntryContainer.setVisibility(View.GONE);
            new MemberEntryView().show(memberEntryContainer, memberEntryContainer, memberEntryInfo, "recharge_quick", RechargeActivityQuick.this);
        } else {
            memberEntryContainer.setVisibility(View.GONE);
            cardEntryContainer.setVisibility(View.GONE);
        }
        fullDownloadContainer = (LinearLayout) findViewById(R.id.full_download_layout);
        if (fullDownloadEnabled) {
            fullDownloadContainer.setVisibility(View.VISIBLE);
            new FullDownloadView().show(fullDownloadContainer, fullDownloadContainer, fullDownloadEntryInfo, "recharge_quick", RechargeActivityQuick.this);
        } else
            fullDownloadContainer.setVisibility(View.GONE);
        if (option != null && option.desc != null) {
            String desc = option.desc.replace("\r\n", "\n");
            descView.setText(desc);
            highlightFailTip();
        }
        // The row also contains separator views with no tag; the null tag check skips them.
        int buttonCount = carrierButtonContainer.getChildCount();
        for (int i = 0; i < buttonCount; i++) {
            View view = carrierButtonContainer.getChildAt(i);
            if (view != null && view.getTag() != null) {
                if (index == ((Integer) view.getTag()).intValue())
                    view.setEnabled(false);
                else
                    view.setEnabled(true);
            }
        }
    }

    /**
     * The description and the digital-card grid are refreshed only when the new pack's option has
     * a desc; otherwise only the index changes.
     */
    final void selectPack(int menuId) {
        selectedPackIndex = menuId;
        ChannelOption option = getOption(selectedIndex, selectedPackIndex);
        if (option != null && option.desc != null) {
            String desc = option.desc.replace("\r\n", "\n");
            descView.setText(desc);
            highlightFailTip();
            loadDigitalGrid();
            scrollView.scrollBy(0, 0);
        }
    }

    /**
     * Any failure, such as a null channel list or an index out of range, yields 0.
     */
    final int getOptionCount(int menuId) {
        int size = 0;
        try {
            size = ((PayChannel) channelData.channels.get(menuId)).options.size();
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * null dismisses the dialog. Any other text shows it, creating it once as a non-cancelable
     * indeterminate spinner and reusing it after that, so only the message changes.
     */
    final void showProgress(String msg) {
        if (msg == null) {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } else {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(RechargeActivityQuick.this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setProgressStyle(0);
            }

            mProgressDialog.setMessage(msg);
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }
    }

    /**
     * Builds the JSON config for the web screen. The ref parameter is joined with "&" when the
     * base URL already has a query and "?" otherwise; this base has none, so the result is base +
     * "?ref=" + jsonString.
     */
    private static String buildWebConfig(String jsonString) {
        JSONObject jsonObject = null;
        String buttonString = "http://s.bookstore.example/mobile/reader/bs/apply/member";
        try {
            jsonObject = new JSONObject();
            // 公用部分
            jsonObject.put("screenId", "normal");
            jsonObject.put("screenType", "button");
            jsonObject.put("screenDel", "none");
            jsonObject.put("closeConf", "false");
            String boolquery = "?";
            jsonObject.put("title", "会员");
            String boolTag = "&";
            if (buttonString.contains(boolquery)) {
                buttonString = new StringBuilder(buttonString).append(boolTag).append("ref=").append(jsonString).toString();
            } else {
                buttonString = new StringBuilder(buttonString).append(boolquery).append("ref=").append(jsonString).toString();
            }
            BeldeRixApp.logService.log("[COMMON]", "[DEBUG]", buttonString, false);
            jsonObject.put("url", buttonString);
            jsonObject.put("buttons", new JSONArray());
        } catch (Exception e) {
            jsonObject = null;
            e.printStackTrace();
        }
        // Returns "" when building the JSON failed.
        return jsonObject == null ? "" : jsonObject.toString();
    }

    private void showLoading(String message) {
        hideKeyboard();

        showProgress(message);
    }

    /**
     * Maps a card id to its display name with exact, case-sensitive matches; unknown ids get the
     * generic "其他卡", and a null id throws.
     */
    final String getCardName(String menuId) {
        String name;
        if (menuId.equals("easyown")) {
            name = "移动";
        } else if (menuId.equals("cucard")) {
            name = "联通";
        } else if (menuId.equals("ctcard")) {
            name = "电信";
        } else if (menuId.equals("jiuyou")) {
            name = "久游卡";
        } else if (menuId.equals("junnet")) {
            name = "骏卡";
        } else if (menuId.equals("netease")) {
            name = "网易卡";
        } else if (menuId.equals("qqcard")) {
            name = "QQ卡";
        } else if (menuId.equals("sndacard")) {
            name = "盛大卡";
        } else if (menuId.equals("sohu")) {
            name = "搜狐卡";
        } else if (menuId.equals("tianhong")) {
            name = "天宏卡";
        } else if (menuId.equals("tianxia")) {
            name = "天下卡";
        } else if (menuId.equals("wanmei")) {
            name = "完美卡";
        } else if (menuId.equals("zhengtu")) {
            name = "征途卡";
        } else if (menuId.equals("zongyou")) {
            name = "纵游卡";
        } else {
            name = "其他卡";
        }
        return name;
    }

    /**
     * Listens for the bound-phone success broadcast; the matching unregister is in onDestroy.
     */
    private void registerBindReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bind.mobile.success");
        registerReceiver(bindMobileReceiver, intentFilter);
    }

    /**
     * Reuses one Timer and cancels any pending task first, so only the latest delay stays in
     * effect. QueryTimerTask runs on the timer's thread after delay milliseconds. cancelQueryTask
     * sets the timer to null, which makes the next call create a fresh one.
     */
    private void scheduleQueryTask(long delay) {
        if (queryTimer == null) {
            queryTimer = new Timer();
        }
        if (queryTimer != null) {
            if (queryTask != null) {
                queryTask.cancel();
            }
            queryTask = new QueryTimerTask(this);
            queryTimer.schedule(queryTask, delay);
            System.out.println("jdoe queryTask :" + delay + "ms");
        }
    }

    private void registerWapPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.velvinor.iydpay.iydwap");
        registerReceiver(wapPayReceiver, intentFilter);
    }

    private void registerAlipayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belderix.billing.alipay");
        registerReceiver(alipayReceiver, intentFilter);
    }

    /**
     * Either field being empty only shows a toast. Otherwise the payUrl of the selected card item
     * in the selected pack is sent with "cardnum" and "cardpass". A missing option sends nothing.
     */
    final void submitCard() {
        if (cardNumberInput.getText().toString().equals("") || cardPasswordInput.getText().toString().equals("")) {
            ToastUtil.makeText("卡号或密码不能为空", 1).show();
        } else {
            ChannelOption channelOption = getOption(selectedIndex, selectedPackIndex);
            if (channelOption != null && channelOption.items[selectedCardIndex] != null) {
                String submitUrl = channelOption.items[selectedCardIndex].payUrl;
                String cardNumber = cardNumberInput.getText().toString();
                String cardPassword = cardPasswordInput.getText().toString();
                Map params = new HashMap();
                params.put("cardnum", cardNumber);
                params.put("cardpass", cardPassword);
                submitPayment(submitUrl, params);
            }
        }
    }

    /**
     * Switches to channel selection and rebuilds the top row from buildChannelMap. With no
     * channels it returns after the visibility changes and leaves the old buttons in place.
     */
    final void showChannelList() {
        mainLayout.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        payInfoLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        resultButtonsLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.select_pay_method));
        if (getVisibleChannelCount() <= 0)
            return;
        optionsMap = buildChannelMap();
        // Width 10 with weight 1 lets the layout share the row among up to four buttons; the
        // spacer params give each separator a width of 1 pixel.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        if (useAltLayout)
            linearParams.setMargins(0, AppUtil.dp(8), 0, AppUtil.dp(14));
        else
            linearParams.setMargins(0, AppUtil.dp(8), 0, AppUtil.dp(8));
        optionButtonContainer.removeAllViews();
        // Each entry adds a button followed by two 1-pixel separators, a dark one and a light one,
        // drawn side by side.
        for (Iterator iterator = optionsMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int key = ((Integer) entry.getKey()).intValue();
            Button channelButton = new Button(RechargeActivityQuick.this);
            try {
                channelButton.setText((CharSequence) entry.getValue());
            } catch (Exception e) {
            }
            if (useAltLayout)
                channelButton.setBackgroundResource(R.drawable.alt_pay_button);
            else
                channelButton.setBackgroundResource(R.drawable.golden_button);
            channelButton.setLayoutParams(buttonLayoutParams);
            channelButton.setTextColor(getResources().getColorStateList(R.color.golden_button_text_color));
            channelButton.setTextSize(14.0F);
            channelButton.setMaxLines(2);
            if (useAltLayout)
                channelButton.setPadding(0, 0, 0, AppUtil.dp(4));
            else
                channelButton.setPadding(0, 0, 0, 0);
            channelButton.setMinHeight(DensityUtil.dip2px(this, 14.0F));
            // showChannel finds this button by the tag "button" plus key, and its click handler
            // receives the same key.
            channelButton.setTag((new StringBuilder()).append("button").append(key).toString());
            channelButton.setOnClickListener(new ShowMessageTask(this, key));
            optionButtonContainer.addView(channelButton);
            View separatorView = new View(RechargeActivityQuick.this);
            separatorView.setBackgroundColor(0x44000000);
            optionButtonContainer.addView(separatorView, linearParams);
            View leftView = new View(RechargeActivityQuick.this);
            leftView.setBackgroundColor(0x44FFFFFF);
            optionButtonContainer.addView(leftView, linearParams);
        }

        optionButtonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the result layout for resultCode: 0 gets retry and other-method buttons with an icon,
     * while 2 and -2 get two buttons with different labels and no icon. Any other code returns to
     * the channel screen.
     */
    final void showPayResult() {
        int i = resultCode;
        hideKeyboard();
        payResultShown = true;
        fullFrame.setVisibility(View.VISIBLE);
        if (useAltLayout)
            altFrame.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("充值结果");
        optionButtonContainer.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        payInfoLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        resultDetailLayout.setVisibility(View.VISIBLE);
        resultButtonsLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        // Runs before the branch, so the carrier is saved even when the code falls back to the
        // channel screen.
        saveCarrierId();
        if (i == 0) {
            resultSubTipView.setVisibility(View.INVISIBLE);
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setBackgroundResource(R.drawable.purchase_default);
            retryButton.setText("重试");
            otherMethodButton.setText("其他充值方式");
            retryButton.setVisibility(View.VISIBLE);
            otherMethodButton.setVisibility(View.VISIBLE);
            resultTitleView.setTextColor(-38400);
        } else if (i == 2) {
            retryButton.setText("充值消费记录");
            retryButton.setVisibility(View.VISIBLE);
            otherMethodButton.setText("继续充值");
            otherMethodButton.setVisibility(View.VISIBLE);
            resultSubTipView.setVisibility(View.INVISIBLE);
            resultIcon.setVisibility(View.GONE);
        } else if (i == -2) {
            retryButton.setText("继续充值");
            retryButton.setVisibility(View.VISIBLE);
            otherMethodButton.setText("充值完成");
            otherMethodButton.setVisibility(View.VISIBLE);
            resultSubTipView.setVisibility(View.INVISIBLE);
            resultIcon.setVisibility(View.GONE);
        } else {
            showChannel(selectedIndex);
            showProgress(null);
            return;
        }
        // A non-empty tip1 becomes the title, and tip2 adds a subtitle. Without tip1, mMessage is
        // the title and the subtitle is hidden.
        if (resultTip1 != null && !"".equals(resultTip1)) {
            resultTitleView.setText(resultTip1);
            if (resultTip2 != null && !"".equals(resultTip2)) {
                resultSubTipView.setVisibility(View.VISIBLE);
                resultSubTipView.setText(resultTip2);
            } else {
                resultSubTipView.setVisibility(View.GONE);
            }
        } else {
            resultSubTipView.setVisibility(View.GONE);
            resultTitleView.setText(mMessage);
        }
        retryButton.setEnabled(true);
        // The listeners receive the result code, so one button can act differently for codes 2 and
        // -2.
        retryButton.setOnClickListener(new RetryClickListener(this, i));
        if (i == 0)
            otherMethodButton.setOnClickListener(new OtherMethodClickListener(this));
        else
            otherMethodButton.setOnClickListener(new ResultOtherListener(this, i));
        ListUtil.updateScrollView(scrollView);
        showProgress(null);
    }

    /**
     * Checks in order iap, unicom, telecom, using lower-case substrings: "iap-rlw" saves the first
     * identifier. A pay type that matches none leaves the stored value unchanged.
     */
    final void saveCarrierId() {
        if (lastPayType.toLowerCase().indexOf("iap") >= 0)
            BeldeRixApp.iydSysService.putString((new StringBuilder(String.valueOf(getPackageName()))).append(UserManager.getUSER()).append("carrierId").toString(), "2899bdf5-807f-e6ba-a9b4-19e191632064");
        else if (lastPayType.toLowerCase().indexOf("unicom") >= 0)
            BeldeRixApp.iydSysService.putString((new StringBuilder(String.valueOf(getPackageName()))).append(UserManager.getUSER()).append("carrierId").toString(), "adfa794d-beac-9a4b-b16b-848a2111442a");
        else if (lastPayType.toLowerCase().indexOf("telecom") >= 0)
            BeldeRixApp.iydSysService.putString((new StringBuilder(String.valueOf(getPackageName()))).append(UserManager.getUSER()).append("carrierId").toString(), "6f559c94-34ec-1f80-f1f1-29dd83dc0abf");
    }

    /**
     * Any exception is swallowed, including a null from getCurrentFocus when no view has focus.
     */
    private void hideKeyboard() {
        try {
            ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a URL is stored and it had no parameters, and then resends it. With
     * parameters, as card submissions have, it goes back to the channel screen and returns false;
     * with no URL it also returns false.
     */
    final boolean retryPendingPayment() {
        if (paymentUrl != null) {
            if (paymentParams == null) {
                submitPayment(paymentUrl, null);
                return true;
            }
            showChannel(selectedIndex);
        }
        return false;
    }

    private void loadDigitalGrid() {
        DigitalGridAdapter digitalGridAdapter = new DigitalGridAdapter(RechargeActivityQuick.this);
        digitalGrid.setAdapter(digitalGridAdapter);
        ListUtil.updateGridView(digitalGrid);
    }

    /**
     * Sends the receipt held in the receiptData field to the server, using request code 1691. It
     * first shows a progress dialog, and nothing is sent when there is no selected option.
     */
    final void verifyReceipt() {
        showLoading("正在处理中");
        ChannelOption option = getOption(selectedIndex, selectedPackIndex);
        if (option != null) {
            String receiptData = "";
            String channelType = option.type;
            try {
                // this.receiptData is the field filled in onActivityResult, and the local variable
                // of the same name holds the extracted value. If parsing fails, the receipt stays
                // "" and the type stays option.type.
                JSONObject jsonObject = new JSONObject(this.receiptData);
                receiptData = jsonObject.optString("receipt_data", "");
                channelType = jsonObject.optString("type", channelType);
            } catch (Exception e) {
            }
            Map map = NetworkUtil.buildReceiptParams(orderId, receiptData, channelType, 1);
            getRequestManager().request("http://s.bookstore.example/mobile/serverx/android/5.8", map, 1691);
        }
    }

    /**
     * Cancels the pending task and the timer itself, then sets both to null so scheduleQueryTask
     * builds new ones.
     */
    final void cancelQueryTask() {
        if (queryTimer != null) {
            if (queryTask != null) {
                queryTask.cancel();
                queryTask = null;
            }
            queryTimer.cancel();
            queryTimer = null;
        }
    }

    /**
     * Capped at 4, the same limit buildChannelMap puts on the number of buttons.
     */
    private int getVisibleChannelCount() {
        int count = getChannelCount();
        if (count > 4)
            count = 4;
        return count;
    }

    private int getChannelCount() {
        int count = 0;
        try {
            count = channelData.channels.size();
        } catch (Exception e) {
        }

        return count;
    }

    /**
     * The first pass maps each carrier channel's index to a short kind, renames it "话费支付" and
     * counts phone-bill channels. The second pass decides which channels get a button and marks
     * phone-bill channels as merged, counting them in visibleChannelCount.
     */
    private Map buildChannelMap() {
        visibleChannelCount = 0;
        int channelCount = channelData.channels.size();
        boolean shouldAdd;
        Map channelTypeMap = new LinkedHashMap();
        Map carrierOptionMap = new LinkedHashMap();
        int smsChannelCount = 0;
        for (int i = 0; i < channelCount; i++) {
            PayChannel channel = (PayChannel) channelData.channels.get(i);
            if (channel != null) {
                String type = channel.payType;
                if ("iap".equals(type) || "iap-rlw".equals(type)) {
                    channelTypeMap.put(i, "iap");
                    channel.name = "话费支付";
                } else if ("unicom_vac".equals(type)) {
                    channelTypeMap.put(i, "unicom");
                    channel.name = "话费支付";
                } else if ("telecom-app".equals(type)) {
                    channelTypeMap.put(i, "telecom");
                    channel.name = "话费支付";
                }
                if (channelData.isPhoneBillChannel(type)) {
                    smsChannelCount++;
                }
            }
        }
        for (int i = 0; i < channelCount; i++) {
            PayChannel channel = (PayChannel) channelData.channels.get(i);
            if (channel != null) {
                String type = channel.payType;
                String name = channel.name;
                if (!TextUtils.isEmpty(type)) {
                    if (channelData.isPhoneBillChannel(type)) {
                        shouldAdd = false;

                        // With no carrier channels, a phone-bill channel is merged only when there
                        // are at least two of them. Otherwise it is merged only if its type
                        // contains none of the kinds, because the first match breaks with false.
                        if ((channelTypeMap.size() == 0) && (smsChannelCount > 1)) {
                            name = "话费支付";
                            shouldAdd = true;
                        } else {
                            for (Iterator iterator1 = channelTypeMap.values().iterator(); iterator1.hasNext(); ) {
                                String channelTypeItem = (String) iterator1.next();
                                if (type.toLowerCase().indexOf(channelTypeItem) >= 0) {
                                    shouldAdd = false;
                                    break;
                                } else {
                                    name = "话费支付";
                                    shouldAdd = true;
                                }
                            }
                        }
                        if (shouldAdd == true) {
                            channel.merged = true;
                            visibleChannelCount++;
                        }
                    } else if (channelData.isCarrierChannel(type)) {
                        visibleChannelCount++;
                        shouldAdd = true;
                    } else {
                        shouldAdd = false;
                    }
                    // An entry is added when its name is new or when shouldAdd is false, and never
                    // beyond 4 entries. Two carrier channels both named "话费支付" with shouldAdd true
                    // give one button, at the first index, while channels with shouldAdd false are
                    // added even if their names repeat.
                    if (!carrierOptionMap.containsValue(name) || shouldAdd != true) {
                        if (carrierOptionMap.size() != 4) {
                            carrierOptionMap.put(i, name);
                        }
                    }
                }
            }
        }
        return carrierOptionMap;
    }

    /**
     * Returns -1 when no map was built, 0 when the map is empty, and otherwise the first key in
     * insertion order.
     */
    final int getFirstOptionKey() {
        int channelId = -1;
        if (optionsMap == null) {
            channelId = -1;
        } else {
            Iterator iterator = optionsMap.keySet().iterator();
            channelId = 0;
            if (iterator.hasNext()) {
                Integer integerTemp = (Integer) iterator.next();
                channelId = integerTemp.intValue();
            }
        }
        return channelId;
    }

    /**
     * When the description contains the phone-bill warning, the text from the start through "方式。"
     * is coloured. If "方式。" is missing, indexOf gives -1 and the end becomes 2, so two characters
     * are coloured. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and any exception is swallowed.
     */
    private void highlightFailTip() {
        try {
            if (descView != null) {
                String tempString = descView.getText().toString();
                if (!TextUtils.isEmpty(tempString) && tempString.contains("话费支付可能失败")) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tempString);
                    int failColor = getResources().getColor(R.color.yellow_color);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(failColor);
                    int failLength = tempString.indexOf("方式。") + 3;
                    spannableStringBuilder.setSpan(colorSpan, 0, failLength, 33);
                    descView.setText(spannableStringBuilder);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Swaps the balance text for progress bars and requests fresh data with code 32. On the result
     * screen with code 2 it also posts a type-1 handler message 10 ms later.
     */
    final void refresh() {
        balanceView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        remainView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
        Map map = NetworkUtil.buildRefreshParams(String.valueOf(32));
        getRequestManager().request("http://s.bookstore.example/mobile/serverx/android/5.8", map, 32);
        if (payResultShown && 2 == resultCode)
            sendDelayedMessage(false, 1, 10L);
    }

    /**
     * Returns null for any failure: a null channel list, a bad channel index or a bad option
     * index.
     */
    final ChannelOption getOption(int index, int optionNum) {
        ChannelOption channelOption = null;
        PayChannel payChannel = null;
        try {
            payChannel = ((PayChannel) channelData.channels.get(index));
            channelOption = (ChannelOption) payChannel.options.get(optionNum);
        } catch (Exception e) {
        }

        return channelOption;
    }

    /**
     * setAction replaces the package-name action given to the constructor, so receivers must
     * listen for "action.cn.iyd.pay". The result is -1 (RESULT_OK) after success and 0
     * (RESULT_CANCELED) otherwise, sent both as the activity result and in the broadcast.
     */
    protected void close() {
        Intent payIntent = new Intent(getPackageName());
        payIntent.setAction("action.cn.iyd.pay");
        payIntent.putExtra("BookDownloadPayInfo", payInfo);
        payIntent.putExtra("requestCode", mRequestCode);
        payIntent.putExtra("type", "recharge");
        if (paymentSucceeded) {
            setResult(-1);
            payIntent.putExtra("resultCode", -1);
        } else {
            setResult(0);
            payIntent.putExtra("resultCode", 0);
        }
        sendBroadcast(payIntent);
        finish();
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Built lazily and bound to mHandler, so its responses arrive on the handler rather than
     * returning here.
     */
    JfqNetService getRequestManager() {
        if (requestManager == null) {
            requestManager = new JfqNetService(this, mHandler);
        }

        return requestManager;
    }

    /**
     * Handles only request code 10664. Codes 1 and 2 start polling, 0 shows the failure result, -2
     * shows the paid hint, and any other code dismisses the progress dialog and toasts the message
     * when there is one.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultCode, Intent data) {
        if (requestcode == 10664) {
            this.resultCode = resultCode;
            resultState = 1;
            if (data != null) {
                receiptData = data.getStringExtra("receipt");
                mMessage = data.getStringExtra("message");
                resultTip1 = data.getStringExtra("tip1");
                resultTip2 = data.getStringExtra("tip2");
            }
            // The default of 5 seconds is used when no option is selected; otherwise the option's
            // queryDelay applies.
            int tempInt = 5;
            ChannelOption option = getOption(selectedIndex, selectedPackIndex);
            if (option != null) {
                tempInt = option.queryDelay;
            }
            if (resultCode == 1 || resultCode == 2) {
                // The multiplication is done in int before widening, so a delay of 3 gives 3000 ms
                // and the deadline becomes now + 3000.
                long tempLong = tempInt * 1000;
                showLoading("正在处理中");
                queryDeadline = System.currentTimeMillis() + tempLong;
                scheduleQueryTask(tempLong);
                sendDelayedMessage(true, 1, 10L);
            } else if (resultCode == 0) {
                showPayResult();
            } else if (resultCode == -2) {
                showPaidHint();
            } else {
                showProgress(null);
                if (mMessage != null) {
                    ToastUtil.makeText(mMessage, 1).show();
                }
            }
        }
    }

    /**
     * The order matters here. requestWindowFeature must come before setContentView, initViews must
     * fill rechargeInfoJson before it is put in map, and loadingDialog is created only after
     * loadChannels(map, false).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtil.init(this);
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE; requesting a feature after content has been set
        // throws.
        requestWindowFeature(1);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras() is used without a null
        // check.
        String extraData = extras.getString("data");
        orderId = extras.getString("orderid");
        entryPosition = extras.getString("position");
        payInfo = ((BookDownloadPayInfo) getIntent().getSerializableExtra("BookDownloadPayInfo"));
        mRequestCode = this.getIntent().getIntExtra("requestCode", 0);
        if (useAltLayout)
            setContentView(R.layout.recharge_single_column_9p_layout);
        else {
            setContentView(R.layout.recharge_single_column_layout);
        }
        queryPending = true;
        // Applies to the soft keyboard; it is set before initViews builds the views.
        getWindow().setSoftInputMode(242);
        channelData = new ChannelData();
        paymentManager = new PaymentManager(this);
        initViews(extraData);
        map.put("iydpay-data", rechargeInfoJson);
        map.put("user_id", UserManager.getUSER());
        loadChannels(map, false);
        loadingDialog = LoadingDialog.create(this, this.getString(R.string.default_loading_prompt));
        registerBindReceiver();
        registerWapPayReceiver();
        registerAlipayReceiver();
    }

    /**
     * Dismisses the dialog, stops the timer and removes every pending handler message before
     * teardown, so no delayed work reaches a destroyed activity. If one unregister throws, the
     * ones after it are skipped.
     */
    @Override
    protected void onDestroy() {
        showProgress(null);
        cancelQueryTask();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (map != null) {
            map.clear();
            map = null;
        }

        try {
            unregisterReceiver(bindMobileReceiver);
            unregisterReceiver(wapPayReceiver);
            unregisterReceiver(alipayReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Back calls close(), which finishes the activity, and the key event is still passed to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            close();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets resultCode to -2 so showPayResult shows the "continue" and "done" buttons with this
     * message as the title, unless tip1 is set.
     */
    public void showPaidHint() {
        mMessage = "若您已支付完成，请选择“充值完成”";
        resultCode = -2;
        showPayResult();
    }

    void openPayHistory() {
        showIydFragment(PayHistoryFragment.class, "fragment_payhistory", true, null);
    }

    /**
     * Strictly greater than, so polling counts as expired only once the deadline has passed.
     */
    boolean isQueryExpired() {
        return System.currentTimeMillis() > queryDeadline;
    }
}
